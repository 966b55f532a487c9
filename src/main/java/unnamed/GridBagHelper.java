/*
 * Static helpers that add a component to a GridBagLayout container by filling one shared
 * GridBagConstraints and passing it to add. The shorter overloads default the padding, insets and
 * weights. Reusing one object works because GridBagLayout stores its own copy of the constraints
 * when a component is added.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagHelper {
    public static GridBagConstraints sharedConstraints = new GridBagConstraints();

    public static void addComponent(Container it, Component c,
    int gridx, int gridy, int gridw, int gridh,
    int fill, int anchor, int wx, int wy) {

        addComponent(it, c, gridx, gridy, gridw, gridh,
                        fill, 0, 0, null, anchor, wx, wy);
    }

    public static void addComponent(Container it, Component c,
    int gridx, int gridy, int gridw, int gridh, int fill,
    int ipadx, int ipady, Insets insets, int anchor, int wx, int wy) {

        sharedConstraints.gridx = gridx;
        sharedConstraints.gridy = gridy;
        sharedConstraints.gridwidth = gridw;
        sharedConstraints.gridheight = gridh;
        sharedConstraints.fill = fill;
        sharedConstraints.ipadx = ipadx;
        sharedConstraints.ipady = ipady;
        // A null Insets becomes a zero Insets rather than reaching the layout.
        sharedConstraints.insets = (insets != null) ? insets : new Insets(0, 0, 0, 0);
        sharedConstraints.anchor = anchor;
        sharedConstraints.weightx = wx;
        sharedConstraints.weighty = wy;
        it.add(c, sharedConstraints);
    }
    
    public static void addComponent(Container it, Component c, int gridx,
    int gridy, int gridw, int gridh, int fill, Insets insets, int anchor) {

          addComponent(it, c, gridx, gridy, gridw, gridh,
              fill, 0, 0, insets, anchor, 0, 0);
    }
	
	/**
	 * A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the spacer fills the
	 * rest of its row and column. With BOTH fill and weights of 1, it absorbs spare space.
	 */
	public static void addSpacer(Container it, int x, int y) {
		addComponent(it, new EmptyContainer(), x, y, 0, 0,
				GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1, 1);
	}
}
