package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionListener;

/**
 * Base of the designer's task buttons: a label, an optional content component and the state a
 * subclass paints from. Type 2 is a tab (or has no content); type 1 lets the content paint.
 */
public class ActionButton extends Canvas {
	public String label;
	public Component content;
	public int buttonType;
	public boolean pressed = false;
	public boolean mouseOver = false;
	public boolean transparent = false;
	public int prefWidth = 0;
	public int prefHeight = 0;
	/**
	 * transient, so listeners are not serialised with the button.
	 */
	public transient ActionListener actionListener;

	public ActionButton(String label, Component content) {
		this.label = label;
		this.content = content;
		// A TabButton content counts as no content: both it and null give type 2.
		buttonType = (content == null || content instanceof TabButton) ? 2 : 1;
	}

	/**
	 * synchronized because each add builds a new multicaster chain from the old one, and two adds
	 * at once could lose a listener.
	 */
	public synchronized void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void drawTopBorder(Color c, Graphics g) {
		g.setColor(c);
		// The last pixel column is width - 1, so the line stays inside the canvas. The other
		// borders use height - 1 for the same reason.
		g.drawLine(0, 0, getSize().width - 1, 0);
	}

	public void drawLeftBorder(Color c, Graphics g) {
		g.setColor(c);
		g.drawLine(0, 0, 0, getSize().height - 1);
	}

	public void drawRightBorder(Color c, Graphics g) {
		g.setColor(c);
		g.drawLine(getSize().width - 1, 0, getSize().width - 1, getSize().height - 1);
	}

	public void drawBottomBorder(Color c, Graphics g) {
		g.setColor(c);
		g.drawLine(0, getSize().height - 1, getSize().width - 1, getSize().height - 1);
	}
}
