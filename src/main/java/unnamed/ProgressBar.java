/*
 * Paints a white field, a dark blue fill sized by percent, and a gray border.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A bar that fills from the left to show a percentage.
 */
public class ProgressBar extends Canvas {
	public int percent = 0;

	public void setPercent(int p) {
		// Clamps the value into 0 to 100: 150 becomes 100 and -5 becomes 0.
		percent = Math.max(0, Math.min(100, p));
		repaint();
	}

	public void setPercentage(int p) {
		setPercent(p);
	}

	public Dimension getPreferredSize() {
		return new Dimension(200, 14);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.white);
		g.fillRect(0, 0, d.width - 1, d.height - 1);
		g.setColor(Color.blue.darker());
		// With a width of 201 at 50 percent, the fill is 200 * 50 / 100, which is 100 pixels.
		g.fillRect(0, 0, (d.width - 1) * percent / 100, d.height - 1);
		g.setColor(Color.gray);
		g.drawRect(0, 0, d.width - 1, d.height - 1);
	}
}
