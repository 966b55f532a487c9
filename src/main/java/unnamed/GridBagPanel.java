/*
 * Container laid out by GridBagLayout, which is filled through addToLayout with one call per
 * component.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridBagPanel extends java.awt.Container {
	public GridBagLayout layout;
	public GridBagConstraints constraints;
	
	public GridBagPanel() {
		constraints = new GridBagConstraints();
		layout = new GridBagLayout();
		setLayout(layout);
	}
	
	/**
	 * Every call overwrites all nine constraint fields, and GridBagLayout.setConstraints keeps its
	 * own copy, so reusing the one constraints object leaves components added earlier unchanged.
	 */
	public void addToLayout(java.awt.Component comp, int x, int y, int width, int height, int fill, Insets insets, int anchor, double weightx, double weighty) {
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.fill = fill;
		constraints.insets = insets;
		constraints.anchor = anchor;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		layout.setConstraints(comp, constraints);
		add(comp);
	}
}
