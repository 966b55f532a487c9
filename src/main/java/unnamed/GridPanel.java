/*
 * A Panel laid out by GridBagLayout, whose addComponent overloads forward to GridBagHelper. They
 * supply zero internal padding and, where a value is not passed, NONE fill, a centered anchor, no
 * insets and zero weights. AlertDialog places its message and its row of buttons through the
 * overload that takes insets and weights.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * LayoutInsets declares no methods; implementing it only brings topInset and leftInset into scope.
 */
public class GridPanel extends Panel
    implements LayoutInsets {

    public GridBagConstraints constraints = null;
    
    public GridPanel() {
		this.setLayout(new GridBagLayout());
	}

    public void addComponent(Component component, int x, int y,
    int width, int height) {

        GridBagHelper.addComponent(this, component, x, y, width, height,
                                    0, 0, 0, null, GridBagConstraints.CENTER, 0, 0);
    }

    public void addComponent(Component component, int x, int y,
    int width, int height, int fill, int anchor) {

        GridBagHelper.addComponent(this, component, x, y, width, height,
                                    fill, 0, 0, null, anchor, 0, 0);
    }
    
    public void addComponent(Component component, int x, int y,
    int width, int height, int fill, int anchor, int wx, int wy) {

        GridBagHelper.addComponent(this, component, x, y, width, height,
                                    fill, 0, 0, null, anchor, wx, wy);
    }

    /**
     * Weights are zero here, so the cell gets no extra space when the panel grows.
     */
    public void addComponent(Component component, int x, int y,
    int width, int height, int fill, Insets insets, int anchor) {

        GridBagHelper.addComponent(this, component, x, y, width, height,
                                    fill, insets, anchor);
    }

	public void addComponent(Component component, int x, int y, int width,
			int height, int fill, Insets insets, int anchor, int wx, int wy) {

		GridBagHelper.addComponent(this, component, x, y, width, height, fill, 0, 0,
				insets, anchor, wx, wy);
	}
    
	public void addSpacer(int x, int y) {
		GridBagHelper.addSpacer(this, x, y);
	}
}
