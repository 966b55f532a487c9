/*
 * JTree with helpers to clear, read and set the selection, carrying the width the row header gives
 * it.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SelectableTree extends JTree
{

	/**
	 * Read by RowHeaderViewport as its preferred width; zero or less means the pane width is used.
	 */
	public int nodeWidth = -1;

	public SelectableTree( TreeModel newModel, int nodeWidth )
	{
		super( newModel );
		this.nodeWidth = nodeWidth;
	}

	public void clearSelectionState()
	{
		clearSelection();
	}

	public Object getLeadSelectedNode()
	{
		TreePath path = getLeadSelectionPath();
		if( path != null )
			return (path.getLastPathComponent());
		return null;
	}

	public int getSelectedRow()
	{
		if( getSelectionCount() > 0 )
			return getLeadSelectionRow();
		// Returns -1 when nothing is selected.
		return ( -1 );
	}

	public void selectNode( Object node )
	{
		// The model must be an InstallPieceTreeModel, whose getPath maps the node to a tree path.
		setSelectionPath( ( (InstallPieceTreeModel)( getModel() ) ).getPath( node ) );
	}
}
