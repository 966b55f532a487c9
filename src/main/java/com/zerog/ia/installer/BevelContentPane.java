/*
 * Paints the pane's children, then an etched separator line, dark over light, just above the
 * StepMaster's navigation panel.
 */
package com.zerog.ia.installer;

import java.awt.Graphics;

import unnamed.LayoutHelper;

// Content pane that paints a bevel line above the navigation panel.
public final class BevelContentPane extends LayoutHelper {

	public final StepMaster master;

	public BevelContentPane(StepMaster master) {
		this.master = master;
	}

	@Override
	public void paint(Graphics g) {
		int buf = 10;
		int navPanelY = this.master.getNavPanel().getLocation().y;
		// A 470 px wide pane gives 449, so the lines run from x 10 to 459.
		int bereveledLineWidth = this.getSize().width - (buf * 2) - 1;
		super.paint(g);
		g.setColor(this.getBackground().darker());
		g.drawLine(buf, navPanelY - buf, buf + bereveledLineWidth, navPanelY - buf);
		g.setColor(this.getBackground().brighter());
		g.drawLine(buf, navPanelY - buf + 1, buf + bereveledLineWidth, navPanelY - buf + 1);
	}
}
