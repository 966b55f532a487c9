/*
 * Builds the installer's main AWT window: a right-aligned title label above a swappable center
 * area, with a navigation panel below, all held in rootPanel. The constructor sets the base font,
 * then calls initComponents to create the parts and layoutComponents to place them.
 * setCenterComponent swaps what the center shows, and showFrame packs, centers and displays the
 * window.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.NavigationPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Toolkit;

import unnamed.CardPanel;
import unnamed.LayoutHelper;

public class AAFrame extends Frame {
	public LayoutHelper rootPanel;

	public Label titleLabel;

	public LayoutHelper centerPanel;

	public NavigationPanel navigationPanel;

	public GridBagConstraints constraints = null;

	public AAFrame(String title) {
		super(title);

		setFont(StepUI.baseFont);

		// initComponents must run before layoutComponents, because layout adds the titleLabel,
		// centerPanel and navigationPanel fields that it creates; both are public and can be
		// overridden, and are run from this constructor.
		initComponents();

		layoutComponents();
	}

	public void setCenterComponent(CardPanel cardPanel) {
		// Replace the component of the center with the component
		// that was passed in
		centerPanel.removeAll();
		// Clearing first keeps a single card panel in cell 0,0; fill BOTH with weights 1.0 lets it
		// take all of centerPanel's space.
		centerPanel.addComponent(cardPanel, 	
				0, 0,
				1, 1,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				GridBagConstraints.CENTER,
				1.0, 1.0);
	}

	public void centerOnScreen() {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frame = this.getBounds();
		// Example: a 1024x768 screen and a 600x400 frame give location (212, 184); it uses the
		// current bounds, so it only centers correctly after pack.
		this.setLocation((screen.width - frame.width) / 2, (screen.height - frame.height) / 2);
	}


	public void initComponents() {
		//Create the title label
		titleLabel = new Label("", Label.RIGHT);

		//Create the centerPanel
		centerPanel = new LayoutHelper();

		// Create the navigation panel
		navigationPanel = new NavigationPanel();

		rootPanel = new LayoutHelper();

		// Bold only while an override locale is active; the size is fixed at 16 points.
		int style = (ExternalPropertyLoader.isOverrideLocaleActive() ? Font.BOLD : Font.PLAIN);
		titleLabel.setFont(new Font(StepUI.baseFont.getName(), style, 16));
		titleLabel.setForeground(StepUI.titleColor);
	}

	public LayoutHelper getContentPane() {
		return rootPanel;
	}

	public NavigationPanel getNavigationPanel() {
		return navigationPanel;
	}

	public void layoutComponents() {
		int border = 10;

		LayoutHelper topPart = new LayoutHelper() {
			public static final long serialVersionUID = 0L;
		}
		;

		// Add the components to the panel
		topPart.addComponent(titleLabel, 
				0, 0, 
				1, 1, 
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0),
				GridBagConstraints.EAST,
				1.0, 0.0);
		// The top inset of border pixels separates the center area from the title.
		topPart.addComponent(centerPanel, 
				0, 1, 
				1,1,
				GridBagConstraints.BOTH,
				new Insets(border, 0, 0, 0),
				GridBagConstraints.CENTER,
				1.0, 1.0);

		rootPanel.addComponent(topPart, 
				0, 0, 
				1, 1,
				GridBagConstraints.BOTH,
				new Insets(0, border, 0, border),
				GridBagConstraints.CENTER,
				1.0, 1.0);
		// weighty 0.0 keeps the navigation panel at its preferred height, so topPart (weighty 1.0)
		// gets all extra vertical space.
		rootPanel.addComponent(navigationPanel, 
				0, 1, 
				1,1,
				GridBagConstraints.HORIZONTAL,
				new Insets(border, 0, 0, 0),
				GridBagConstraints.CENTER,
				1.0, 0.0);
	}

	public void setTitleLblText(String text) {
		titleLabel.setText(text);
	}
	public void showFrame() {
		// pack must come first so centerOnScreen sees the packed size.
		pack();
		centerOnScreen();
		setVisible(true);
	}
}
