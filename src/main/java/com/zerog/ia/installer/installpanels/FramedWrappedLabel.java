/*
 * Wrapped label that paints a thin gray frame around its content.
 */
package com.zerog.ia.installer.installpanels;

import java.awt.Color;
import java.awt.Graphics;

import unnamed.WrappedLabel2;

public final class FramedWrappedLabel extends WrappedLabel2 {

    public FramedWrappedLabel(String s, int i, int j) {
        super(s, i, j);
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.gray);
        // The bottom edge sits at height - 4, so with a height of 50 the line is drawn at y = 46.
        g.drawRect(0,0,getSize().width - 1, getSize().height - 4);
    }

}
