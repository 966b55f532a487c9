package com.zerog.ia.installer.installpanels;

import java.awt.Color;
import java.awt.Graphics;

import unnamed.LayoutHelper;

/**
 * Box of each screen of CheckDiskSpacePanel, framed in gray.
 */
public final class FramedBox extends LayoutHelper {

    public FramedBox() {
        super();
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.gray);
        // drawRect spans width + 1 pixels, so the minus one keeps the right and bottom edges
        // inside the component.
        g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
    }

}
