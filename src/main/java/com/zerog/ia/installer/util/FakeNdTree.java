/*
 * FakeNdTree's refresh walks the provider depth first and stores each row in two parallel vectors:
 * the node in nodes and its depth in depths. paint, getPreferredSize and rowClicked all read those
 * vectors by row index, and a click at y maps to row y / ROW_HEIGHT. The tree keeps no check state
 * of its own. Every paint asks provider.isInstallChild, so a listener has to change the provider's
 * state and then repaint or refresh.
 */
package com.zerog.ia.installer.util;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A tree drawn as indented rows, all expanded, each with a check box and the provider's columns.
 * Clicking a row sends an ActionEvent whose source is the node; clicking its check box sends an
 * ItemEvent whose item is the node. It sits in a ScrollPane.
 */
public class FakeNdTree extends Canvas implements ItemSelectable {

	/**
	 * Row geometry in pixels. For example, row 2 at depth 1 has its box at x = 1*16+4 = 20 and y =
	 * 2*18+(18-11)/2 = 39.
	 */
	public static final int ROW_HEIGHT = 18, INDENT = 16, BOX = 11;

	public FakeNdInstallPieceProvider provider;
	/**
	 * nodes and depths are cleared and filled together, so the same index always means the same
	 * row.
	 */
	public Vector nodes = new Vector();
	public Vector depths = new Vector();
	public ActionListener nodeActionListener;
	public ItemListener itemListener;

	public FakeNdTree() {
		setBackground(Color.white);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				rowClicked(e.getX(), e.getY());
			}
		});
	}

	public void setProvider(FakeNdInstallPieceProvider provider) {
		this.provider = provider;
		// The rows are built at once, so a new provider shows without a separate refresh call.
		refresh();
	}

	/**
	 * Reads the rows again from the provider and repaints.
	 */
	public void refresh() {
		nodes.removeAllElements();
		depths.removeAllElements();
		if (provider != null) {
			addRows(provider.getFirstRootNode(), 0);
		}
		// Invalidating and validating the parent lets an enclosing ScrollPane pick up the new
		// preferred size.
		invalidate();
		if (getParent() != null) {
			getParent().validate();
		}
		repaint();
	}

	/**
	 * Pre-order walk: each node is added, then its whole child subtree, then its next sibling, so
	 * children sit directly under their parent.
	 */
	private void addRows(Object node, int depth) {
		for (; node != null; node = provider.getNextSibling(node)) {
			nodes.addElement(node);
			depths.addElement(new Integer(depth));
			addRows(provider.getChildNode(node), depth + 1);
		}
	}

	private void rowClicked(int x, int y) {
		int row = y / ROW_HEIGHT;
		// Clicks below the last row are ignored.
		if (row >= nodes.size()) {
			return;
		}
		Object node = nodes.elementAt(row);
		int boxX = ((Integer) depths.elementAt(row)).intValue() * INDENT + 4;
		// The box hit zone is inclusive. At depth 2 it runs from x = 36 to 47.
		if (x >= boxX && x <= boxX + BOX) {
			if (itemListener != null) {
				// The state sent is the opposite of the current one, and the tree itself changes
				// nothing.
				itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, node,
						provider.isInstallChild(node) ? ItemEvent.DESELECTED : ItemEvent.SELECTED));
			}
		} else if (nodeActionListener != null) {
			// The source is the node, not this canvas.
			nodeActionListener.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, ""));
		}
	}

	public void paint(Graphics g) {
		if (provider == null) {
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		for (int row = 0; row < nodes.size(); row++) {
			Object node = nodes.elementAt(row);
			int x = ((Integer) depths.elementAt(row)).intValue() * INDENT + 4;
			int y = row * ROW_HEIGHT + (ROW_HEIGHT - BOX) / 2;
			g.setColor(Color.black);
			g.drawRect(x, y, BOX, BOX);
			if (provider.isInstallChild(node)) {
				g.drawLine(x + 2, y + 5, x + 4, y + 8);
				g.drawLine(x + 4, y + 8, x + 9, y + 2);
			}
			x += BOX + 6;
			// The baseline centres the text's ascent in the row. With ascent 12, row 0 gets 0 +
			// (18+12)/2 - 1 = 14.
			int baseline = row * ROW_HEIGHT + (ROW_HEIGHT + fm.getAscent()) / 2 - 1;
			for (int col = 0; col < provider.getColCount(); col++) {
				String text = provider.getValueAt(node, col);
				if (text != null) {
					g.drawString(text, x, baseline);
				}
				x += provider.getColumnWidth(col);
			}
		}
	}

	public Dimension getPreferredSize() {
		int width = 0;
		if (provider != null) {
			int maxDepth = 0;
			for (int row = 0; row < depths.size(); row++) {
				maxDepth = Math.max(maxDepth, ((Integer) depths.elementAt(row)).intValue());
			}
			// Width is the deepest indent plus the box plus 10, then each column. Depth 2 with one
			// 150-wide column gives 32+11+10+150 = 203.
			width = maxDepth * INDENT + BOX + 10;
			for (int col = 0; col < provider.getColCount(); col++) {
				width += provider.getColumnWidth(col);
			}
		}
		return new Dimension(width, nodes.size() * ROW_HEIGHT);
	}

	public void addNodeActionListener(ActionListener l) {
		// The multicaster chains listeners, and the field is null while none are registered.
		nodeActionListener = AWTEventMulticaster.add(nodeActionListener, l);
	}

	public void removeNodeActionListener(ActionListener l) {
		nodeActionListener = AWTEventMulticaster.remove(nodeActionListener, l);
	}

	public void addItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public void removeItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	/**
	 * The nodes of the selected set's members.
	 */
	public Object[] getSelectedObjects() {
		// Checked nodes are collected in row order, and the array is empty when none is checked.
		Vector selected = new Vector();
		for (int row = 0; row < nodes.size(); row++) {
			if (provider.isInstallChild(nodes.elementAt(row))) {
				selected.addElement(nodes.elementAt(row));
			}
		}
		Object[] result = new Object[selected.size()];
		selected.copyInto(result);
		return result;
	}
}
