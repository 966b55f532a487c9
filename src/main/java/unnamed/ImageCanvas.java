package unnamed;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Draws one image; its preferred size is the image's size.
 */
public class ImageCanvas extends Canvas {
	public Image image = null;

	/**
	 * Waits for the image to load, so its size is known when the canvas is laid out.
	 */
	public void setImage(Image img) {
		image = img;
		if (img != null) {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(img, 0);
			try {
				// Blocks the calling thread until the image loads or fails.
				tracker.waitForID(0);
			} catch (InterruptedException e) {
			}
		}
		// invalidate lets the next layout pick up the new preferred size.
		invalidate();
		repaint();
	}

	public Image getImage() {
		return image;
	}

	public Dimension getPreferredSize() {
		if (image == null)
			return new Dimension(0, 0);
		// getWidth and getHeight give -1 while the size is unknown, as after a failed load.
		return new Dimension(image.getWidth(this), image.getHeight(this));
	}

	public void paint(Graphics g) {
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
