package unnamed;

import java.awt.Component;

/**
 * Describes the check-box columns of a TreeTablePane: their header, the corners beside it and
 * how the columns are rebuilt. It sits in the pane's upper left corner.
 */
public abstract class ColumnInfo extends javax.swing.JComponent {

	/**
	 * Called when the pane is shown again, before the table data is refreshed.
	 */
	public interface Refresher {
		void refresh(ColumnInfo info);
	}

	public abstract Component getColumnHeader();

	/**
	 * @param which 0 for the upper right corner, 1 for the lower right one
	 */
	public abstract Component getCorner(int which);

	/**
	 * May return null.
	 */
	public abstract Refresher getRefresher();

	public abstract void updateColumns();
}
