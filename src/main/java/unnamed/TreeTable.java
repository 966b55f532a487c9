package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

/**
 * The table part of the tree table. It only sets the border of the enclosing
 * scroll pane when it is that pane's main view.
 */
public class TreeTable extends JTable
{
	/** Constructor with a table model. */
	public TreeTable( TableModel tm )
	{
		super( tm );
	}

	/**
	 * Configure the scrollpane that contains this table.
	 */
	public void configureEnclosingScrollPane()
	{
		// Replaces JTable's version, which would also install the table header. The pane keeps the
		// column header it sets itself.
		Container p = getParent();
		if( p instanceof JViewport )
		{
			Container gp = p.getParent();
			if( gp instanceof JScrollPane )
			{
				JScrollPane scrollPane = (JScrollPane)gp;
				// Make certain we are the viewPort's view and not, for example, the rowViewPort
				JViewport viewport = scrollPane.getViewport();
				// The row header viewport is also a JViewport in this pane, so the view identity
				// check is what skips it.
				if( viewport == null || viewport.getView() != this )
					return;

				// Set the border to the scrollPane.
				scrollPane.setBorder( UIManager.getBorder( "Table.scrollPaneBorder" ) );
			} // if scrollPane
		} // if parent is Viewport
	}

}
