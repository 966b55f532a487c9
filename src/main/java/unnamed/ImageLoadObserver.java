package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 *  Keeps track of the state of an image as it is loading.
 */
public class ImageLoadObserver implements ImageObserver {

    /**
     *  Has the image loaded completely?
     */
    public boolean complete = false;
    
    /**  
     *  Did the image fail to load?
     */
    public boolean errored;
    
    /**
     *  Has the loading been aborted?
     */
    public boolean aborted = false;

    /**
     *  Constructs a new image observer.
     */
    public ImageLoadObserver() {
        super();
        this.errored = false;
    }

    /**
     *  Returns true if the image can no longer complete its loading.
     */
    public boolean isStopped() {
        // An aborted or errored load never sets complete, so a caller polling isComplete should
        // also poll this.
        return this.aborted || this.errored;
    }

    /**
     *  Returns true if the image has completely loaded.
     */
    public boolean isComplete() {
        return this.complete;
    }

    /**
     * Receives notification about an update to the image being tracked.
     * Implements <code>java.awt.image.ImageObserver#imageUpdate</code>.
     *
     * @param img the source image for the update
     * @param infoFlags status of the image update
     * @param x x position of update
     * @param y y position of update
     * @param width width of the update
     * @param height height of the update
     *
     * @return <b>true</b> if image still needs to be updated; <b>false</b> if image does not
     *          need to be updated again
     */
    public boolean imageUpdate(Image img, int infoFlags, int x, int y, int width, int height) {
        // The checks run in this order, so an update carrying both ERROR and ALLBITS counts as an
        // error, not as complete.
        if ((infoFlags & java.awt.image.ImageObserver.ERROR) == java.awt.image.ImageObserver.ERROR) {
            this.errored = true;
            // Returning false tells the image producer that no further updates are wanted.
            return false;
        }

        if ((infoFlags & java.awt.image.ImageObserver.ABORT) == java.awt.image.ImageObserver.ABORT) {
            this.aborted = true;
            return false;
        }

        if ((infoFlags & java.awt.image.ImageObserver.ALLBITS) == java.awt.image.ImageObserver.ALLBITS) {
            this.complete = true;
            return false;
        }
        
        // Any other flags, such as partial progress, keep updates coming.
        return true;
    }

    /**
     *  Returns true while the image is still loading.
     */
    public boolean isPending() {
        return !this.complete && !this.aborted && !this.errored;
    }
}
