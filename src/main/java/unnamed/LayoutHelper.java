/*
 * Each of the three methods passes its ten arguments, in the same order and unchanged, to the
 * inherited addToLayout, so they behave identically and differ only in name.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;

/**
 * GridBagPanel under the names its callers use; addComponent, addConstrained and add all place
 * the child through addToLayout.
 */
public class LayoutHelper extends GridBagPanel {
	public LayoutHelper() {
		super();
	}

	public void addComponent(Component comp, int x, int y, int width, int height, int fill, Insets insets, int anchor, double weightx, double weighty) {
		addToLayout(comp, x, y, width, height, fill, insets, anchor, weightx, weighty);
	}

	public void addConstrained(Component comp, int x, int y, int width, int height, int fill, Insets insets, int anchor, double weightx, double weighty) {
		addToLayout(comp, x, y, width, height, fill, insets, anchor, weightx, weighty);
	}

	/**
	 * This ten-argument signature overloads Container's add methods and does not override any of
	 * them.
	 */
	public void add(Component comp, int x, int y, int width, int height, int fill, Insets insets, int anchor, double weightx, double weighty) {
		addToLayout(comp, x, y, width, height, fill, insets, anchor, weightx, weighty);
	}
}
