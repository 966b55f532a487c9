package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallPiece;

import java.util.Vector;

/**
 * Supplies the rows of a FakeNdTree: by default the visual tree of the install pieces held in
 * source, one column with the visual name. Subclasses override the walk for other trees.
 */
public class FakeNdInstallPieceProvider {

	public Vector source;

	public FakeNdInstallPieceProvider(Vector source) {
		this.source = source;
	}

	public int getColCount() {
		return 1;
	}

	public int getColumnWidth(int col) {
		return 150;
	}

	public Object getFirstRootNode() {
		// A null or empty source gives null, which makes a tree with no rows.
		return (source == null || source.size() == 0) ? null : source.elementAt(0);
	}

	public Object getChildNode(Object node) {
		InstallPiece piece = (InstallPiece) node;
		return piece.getNumberVisualChildren() > 0 ? piece.getVisualChildAt(0) : null;
	}

	/**
	 * The next root in source for a root, else the next visual child of the parent.
	 */
	public Object getNextSibling(Object node) {
		// Roots are found by their place in source; any node not in source must have a visual
		// parent.
		int index = source.indexOf(node);
		if (index >= 0) {
			return index < source.size() - 1 ? source.elementAt(index + 1) : null;
		}
		InstallPiece parent = ((InstallPiece) node).getVisualParent();
		index = parent.getIndexOfVisualChild((InstallPiece) node);
		// The last child of its parent gives null, which ends the sibling walk.
		return index < parent.getNumberVisualChildren() - 1 ? parent.getVisualChildAt(index + 1) : null;
	}

	public boolean isInstallChild(Object node) {
		// By default no node counts as selected, so every check box is drawn empty.
		return false;
	}

	public String getValueAt(Object node, int col) {
		return col == 0 ? ((InstallPiece) node).getVisualName() : "";
	}
}
