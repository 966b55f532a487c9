/*
 * Container laid out by GridBagLayout; both addComponent overloads pass their placement arguments
 * to GridBagHelper with this panel as the target.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class LayoutPanel extends Container implements LayoutInsets {
	public GridBagConstraints constraints = null;
	public LayoutPanel() {
		super();
		setLayout(new GridBagLayout());
	}

	public void addComponent(Component comp, int x, int y, int width, int height, int fill, Insets insets, int anchor) {
		GridBagHelper.addComponent(this, comp, x, y, width, height, fill, insets, anchor);
	}
	/**
	 * The weighted overload also passes two zeros ahead of the insets and takes whole-number
	 * weights.
	 */
	public void addComponent(Component comp, int x, int y, int width, int height, int fill, Insets insets, int anchor, int wx, int wy) {
		GridBagHelper.addComponent(this, comp, x, y, width, height, fill, 0, 0, insets, anchor, wx, wy);
	}
}
