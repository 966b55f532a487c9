package unnamed;

/**
 * An ImageCanvas that can also load its image from a resource path.
 */
public class ImagePanel extends ImageCanvas {
	public void setImagePath(String path) {
		// A null image clears the canvas and sizes it 0 by 0.
		setImage(AppFlags.loadImage(path));
	}
}
