/*
 * Draws an animated indeterminate progress bar from three images: a fixed left cap, a fixed right
 * cap and a center strip whose source window shifts each tick. The first paint only starts a
 * background thread. That thread lowers scrollOffset every 200 ms and calls paint directly while
 * the component is showing. Later paints compose the frame in an offscreen buffer and copy it to
 * the screen. The component's size is fixed by the image widths minus the overlap.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class IndeterminateProgress extends Component implements Runnable
{
    
    public boolean initialized = false;
    public boolean started = false;
    public Image leftImage;
    public Image centerImage;
    public Image rightImage;
    public int leftWidth;
    public int centerWidth;
    public int rightWidth;
    public int totalWidth;
    public int imageHeight;
    /**
     * Width cut from the center strip; scrollOffset stays within 0 to overlap, so the shifted
     * source window never runs past the image.
     */
    public int overlap = 16;
    public int scrollOffset = overlap;
    public int scrollStep = 2;
    public Graphics bufferGraphics = null;
    public Image bufferImage = null;

    public IndeterminateProgress()
    {
        super();
        if(!this.initialized)
        {
            this.initialized = true;
            this.leftImage = FileUtil.loadImage("com/zerog/util/images/unknownProgressLeft.gif", this);
            if(FileUtil.isMac)
                this.centerImage = FileUtil.loadImage("com/zerog/util/images/unknownMacProgressCenter.gif", this);
            else
                this.centerImage = FileUtil.loadImage("com/zerog/util/images/unknownProgressCenter.gif", this);
            this.rightImage = FileUtil.loadImage("com/zerog/util/images/unknownProgressRight.gif", this);
            this.leftWidth = this.leftImage.getWidth(this);
            this.centerWidth = this.centerImage.getWidth(this);
            this.rightWidth = this.rightImage.getWidth(this);
            this.totalWidth = this.leftWidth + this.centerWidth + this.rightWidth;
            this.imageHeight = this.leftImage.getHeight(this);
        }
        // Pins the component to the width computed from the images.
        this.setSize(this.getSize());
    }

    /**
     * The maximum, minimum and preferred sizes all equal getSize, so a layout manager cannot
     * stretch or shrink the bar.
     */
    public Dimension getMaximumSize()
    {
        return this.getSize();
    }

    public Dimension getMinimumSize()
    {
        return this.getSize();
    }

    public Dimension getPreferredSize()
    {
        return this.getSize();
    }

    public Dimension getSize()
    {
            // For example, caps of 10 pixels and a 100-pixel center give 120 - 16 = 104 pixels
            // wide.
            return new Dimension(this.totalWidth - this.overlap, this.imageHeight);
    }

    public void paint(Graphics g)
    {
        if(!this.started)
        {
            this.started = true;
            new Thread(this).start();
            super.paint(g);
        }
        else
        {

            // If the bufferImage hasn't been initialized yet, allocate it
            // and get a scratch Graphics object for it
            if (bufferImage == null)
            {
                // The buffer is created once at the current size and reused for every later frame.
                bufferImage = createImage(this.getSize().width, this.getSize().height);
                bufferGraphics = bufferImage.getGraphics();
            }

            bufferGraphics.setClip(0,0,this.getSize().width, this.getSize().height);

            bufferGraphics.drawImage(this.leftImage, 0, 0, this);
            // The right cap starts where the center strip's destination ends, at leftWidth +
            // centerWidth - overlap.
            bufferGraphics.drawImage(
                this.rightImage,
                (this.leftWidth + this.centerWidth) - this.overlap,
                0,
                this);
            // Copies a window centerWidth - overlap pixels wide from the center image, starting at
            // scrollOffset, into the gap between the caps.
            bufferGraphics.drawImage(
                this.centerImage,
                this.leftWidth,
                0,
                (this.leftWidth + this.centerWidth) - this.overlap,
                this.imageHeight,
                this.scrollOffset,
                0,
                (this.centerWidth - this.overlap) + this.scrollOffset,
                this.imageHeight,
                this);
            g.drawImage(bufferImage, 0,0,null);
            super.paint(g);
        }
    }

    public void run()
    {
        Image backImage = null;
        while(this.isShowing())
        {
            Graphics g = this.getGraphics();
            // Starting from 16 with a step of 2, the offset runs 14, 12, …, 0. The next step gives
            // -2, which resets it to 14, so the loop cycles through eight positions.
            this.scrollOffset = this.scrollOffset - this.scrollStep;
            if(this.scrollOffset < 0)
                this.scrollOffset = this.overlap - this.scrollStep;
            if(g != null)
                this.paint(g);
            try
            {
                Thread.sleep(200);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls paint without the default clear that AWT's update does, so the buffered frame replaces
     * the previous one without a blank flash.
     */
    public void update(Graphics g)
    {
        this.paint(g);
    }
}
