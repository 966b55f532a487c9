/*
 * NavigationPanel lays all three buttons in one grid row, gridy 1, with labels from StepMaster.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.StepMaster;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.LayoutHelper;
import unnamed.MultiLabelButton;

/**
 * The Exit, Back and Next bar of the AAFrame, laid out like StepMaster's own: Exit on the left,
 * Back and Next on the right.
 */
public class NavigationPanel extends LayoutHelper {

	public MultiLabelButton exitBttn;
	public MultiLabelButton backBttn;
	public MultiLabelButton nextBttn;

	public NavigationPanel() {
		super();
		// Gap in pixels to the left of Next.
		int buf = 10;
		exitBttn = new MultiLabelButton(StepMaster.EXIT_STR, StepMaster.buttonTextV);
		backBttn = new MultiLabelButton(StepMaster.PREV_STR, StepMaster.buttonTextV);
		nextBttn = new MultiLabelButton(StepMaster.NEXT_STR, StepMaster.buttonTextV);
		addToLayout(exitBttn, 0, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
		// Back alone has weightx 1 and anchors east, so it takes all spare width. Back and Next
		// are pushed right while Exit stays at the left.
		addToLayout(backBttn, 1, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 0);
		addToLayout(nextBttn, 2, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, buf, 0, 0), GridBagConstraints.CENTER, 0, 0);
	}

	public MultiLabelButton getExitBttn() {
		return exitBttn;
	}

	public MultiLabelButton getBackBttn() {
		return backBttn;
	}

	public MultiLabelButton getNextBttn() {
		return nextBttn;
	}
}
