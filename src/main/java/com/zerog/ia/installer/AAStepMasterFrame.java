package com.zerog.ia.installer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import unnamed.CardPanel;

/**
 * A class extending the AAFrame for use with stepMaster.
 */
public final class AAStepMasterFrame extends com.zerog.ia.installer.AAFrame implements ComponentListener {

	/**
	 * The minimum size is the frame's size when first shown, and componentResized enforces it.
	 */
	public static int minWidth;
	public static int minHeight;

	public CardPanel panelContainer;

	// Static: shared by all frames, so the minimum size is recorded
	// only the first time a frame is shown.
	public static boolean firstShow = true;
	public static String currentPanelName = null;

	public AAStepMasterFrame(String title) {
		super(title);
	}

	public void setStepMasterContainer(Container cont) {
		panelContainer.add("StepMaster", cont);
	}

	public void componentHidden(ComponentEvent arg1) {
	}

	public void componentMoved(ComponentEvent arg1) {
	}

	//interface Components API
	public void componentResized(ComponentEvent arg1) {
		// Each dimension is raised to its minimum on its own. With a minimum of 600x400, a resize
		// to 500x450 becomes 600x450.
		if (getSize().width < minWidth) {
			if (getSize().height < minHeight) {
				setSize(minWidth, minHeight);
			} else {
				setSize(minWidth, getSize().height);
			}
		} else if (getSize().height < minHeight) {
			setSize(getSize().width, minHeight);
		}
	}

	public void componentShown(ComponentEvent arg1) {
	}

	/**
	 * The super constructor calls this, so panelContainer must not have a field initializer. An
	 * initializer would run after super() and replace the container that layout already used.
	 */
	public void initComponents() {
		super.initComponents();

		// Create the cards for the frame
		panelContainer = new CardPanel();
	}

	public void layoutComponents() {
		super.layoutComponents();

		// Add the AAFrame to the center panel
		panelContainer.add("AAFrame", getContentPane());
		add(panelContainer, BorderLayout.CENTER);
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Runs after super.setVisible so the recorded size is the size actually shown.
		if (firstShow && visible) {
			//Only do this once!
			addComponentListener(this);
			minWidth = getSize().width;
			minHeight = getSize().height;
			firstShow = false;
		}
	}

	/**
	 * Show the panel based on the key
	 *
	 * param key The key of the panel to show
	 */
	public void showPanel(String key) {
		// The panel name is static, so it is shared by every frame of this class.
		if (currentPanelName == null || !currentPanelName.equals(key)) {
			panelContainer.showCard(currentPanelName = key);
		}
	}
}
