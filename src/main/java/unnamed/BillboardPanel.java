/*
 * Paints the panel's current image through an offscreen buffer, shrinking it to fit the host
 * panel's area above the footer label. setHost and setFooterLabel must be called before the first
 * paint, since paint reads both sizes; update calls paint directly and skips the usual background
 * clear.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;

public class BillboardPanel extends ImagePanel {
    public Image image =  null;
    public int offsetX, offsetY, imageWidth, imageHeight, panelWidth, panelHeight;
    public GridPanel host = null;
    public Label footerLabel = null;
    
    public Graphics offscreenGraphics;
    public Image offscreenImage;
    public Dimension lastSize;

    public void paint(Graphics g) {
	    
	    image = null;
	    image = getImage();
	    imageWidth = image.getWidth(this);
	    imageHeight = image.getHeight(this);
	    
	    // Dimension.equals compares width and height by value, so an image of the same size reuses
	    // the existing buffer and its Graphics.
	    Dimension newSize = new Dimension(imageWidth, imageHeight);
	    
	    // recreate the offscreen buffer only when the image size changes
	    if (offscreenImage == null || !newSize.equals(lastSize)) {
    		lastSize = newSize;
		    offscreenImage = createImage(imageWidth, imageHeight);
		    offscreenGraphics = offscreenImage.getGraphics();
	    }

	    // the image may not cover the footer label below it
	    panelWidth = host.getSize().width;
	    panelHeight = host.getSize().height - footerLabel.getSize().height;
	    offsetX = offsetY = 0;
	    // drawImage with a width and height scales the whole image rather than cropping it.
	    // Example: a 600x400 image in a 500x380 host with a 20-pixel label is squeezed into
	    // 500x360.
	    if (imageWidth > panelWidth) {
	    	imageWidth = panelWidth;
	    }
	    if (imageHeight > panelHeight) {
	    	imageHeight = panelHeight;
	    }

	    offscreenGraphics.clearRect(0, 0, imageWidth, imageHeight);
	    offscreenGraphics.drawImage(image, offsetX, offsetY, imageWidth, imageHeight, this);
	    offscreenGraphics.setClip(0, 0, imageWidth, imageHeight);
	    
	    g.drawImage(offscreenImage, 0, 0, null);
    }
    
    public void setHost(GridPanel h) {
    	host = h;
    }
    
    public void setFooterLabel(Label l) {
    	footerLabel = l;
    }

    public void update(Graphics g) {
        paint(g);
    }
}
