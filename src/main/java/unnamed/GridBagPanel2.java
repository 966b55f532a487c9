package unnamed;

/**
 * LayoutHelper as the base of the uninstaller's panels; the constructor lays out nothing, so a
 * subclass builds its parts before it places them.
 */
public class GridBagPanel2 extends LayoutHelper {
	public GridBagPanel2() {
		// Adds nothing to LayoutHelper's no-argument constructor.
		super();
	}
}
