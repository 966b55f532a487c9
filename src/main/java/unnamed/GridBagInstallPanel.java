/*
 * Base for install panels that lay out their children with a GridBagLayout, placing each child
 * through addComponent with a full set of grid constraints.
 */
package unnamed;

import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public abstract class GridBagInstallPanel extends ZGInstallPanel
{
	public GridBagLayout layout;
	/**
	 * This one constraints object is reused for every child; GridBagLayout.setConstraints stores a
	 * copy, so later changes do not move children added earlier.
	 */
	public GridBagConstraints constraints;
	public int defaultGap = 10;

	public GridBagInstallPanel(InstallPanelAction action)
	{
		super(action);

		constraints = new GridBagConstraints();
		layout = new GridBagLayout();
		setLayout(layout);
	}

	public void addComponent(Component c, int gridx, int gridy, int gridwidth, int gridheight, int fill, Insets ins, int anchor, double weightx, double weighty)
	{
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;
		constraints.fill = fill;
		constraints.insets = ins;
		constraints.anchor = anchor;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		layout.setConstraints(c, constraints);
		add(c);
	}
}
