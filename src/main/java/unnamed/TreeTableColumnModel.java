/*
 * Column model that reports a total width from a per-column width.
 */
package unnamed;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableModel;

public class TreeTableColumnModel extends DefaultTableColumnModel
{
	public TableModel model;
	public int columnWidth;
	public boolean fixedWidth;

	public TreeTableColumnModel( TableModel model, int columnWidth, boolean fixedWidth )
	{
		super();
		this.model = model;
		this.columnWidth = columnWidth;
		this.fixedWidth = fixedWidth;
	}

	public int getTotalColumnWidth()
	{
		if( fixedWidth )
			return columnWidth;
		// Fixed mode returns a single column width; otherwise the total is column count times
		// width, so 4 columns of 25 give 100.
		return model.getColumnCount() * columnWidth;
	}
}
