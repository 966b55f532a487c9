package unnamed;

import java.awt.Dimension;
import java.awt.List;

//*****************************************************
// An AWT List with a fixed preferred and minimum size.
public final class SizedList extends List {

	public SizedList(int rows, boolean multiple) {
		super(rows, multiple);
	}

	/**
	 * Minimum equals preferred, so layouts never shrink the list. Both are a fixed 220 by 200,
	 * whatever rows is.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getPreferredSize() {
		return new Dimension(220, 200);
	}
}
