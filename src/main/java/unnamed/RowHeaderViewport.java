package unnamed;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The row header viewport of the tree table pane that holds the tree.
 * Its width follows the node width of the tree and it scrolls horizontally
 * with the changes of the row header scroll bar.
 */
public class RowHeaderViewport extends StripedViewport implements ChangeListener
{
	public JScrollPane scrollPane;
	public RowHeaderScrollBar scrollBar = null;

	/**
	 * Constructor
	 */
	public RowHeaderViewport( JScrollPane s )
	{
		super( s );
		scrollPane = s;
		// Set the row height of the striped viewport
		setRowHeight( ( (TreeTablePane)scrollPane ).getSelectableTree().getRowHeight() );

		// Make sure the tree doesn't fill its background over the stripes
		( (TreeTablePane)scrollPane ).getSelectableTree().setOpaque( false );
	}

	/**
	 * Minimum, maximum and even getSize report the preferred size, so layout cannot stretch or
	 * shrink the row header.
	 */
	@Override
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Use the height of the viewport, but the node width of the tree or the pane width
		Dimension viewRectSize = super.getPreferredSize();
		if( viewRectSize != null )
		{
			// The tree's nodeWidth comes from the treeWidth given to TreeTablePane.
			int myNodeWidth = ( (TreeTablePane)scrollPane ).getSelectableTree().nodeWidth;
			if( myNodeWidth > 0 )
				viewRectSize = new Dimension( myNodeWidth, viewRectSize.height );
			else
				viewRectSize = new Dimension( ( (TreeTablePane)scrollPane ).getSize().width,
					viewRectSize.height );
		}

		return viewRectSize;
	}

	@Override
	public Dimension getSize()
	{
		return getPreferredSize();
	}

	public void setScrollBar( RowHeaderScrollBar sb )
	{
		scrollBar = sb;
	}

	@Override
	public void setViewSize( Dimension newSize )
	{
		// Tree selectable handles its own size
		Dimension treeSize = ( (TreeTablePane)scrollPane ).getSelectableTree().getPreferredSize();
		// A tree lower than the pane (minus the scroll bar) is stretched to that height

		int minHeight = scrollPane.getPreferredSize().height;
		// The row scroll bar sits in the lower-left corner, so its height is taken off the tree's
		// minimum height.
		if( scrollBar != null )
			minHeight -= scrollBar.getSize().height;
		if( treeSize.height < minHeight )
			treeSize.setSize( treeSize.width, minHeight );
		getView().setSize( treeSize );
	}

	/**
	 * Scrolls horizontally to the scroll bar's value times its unit increment,
	 * keeping the vertical position.
	 */
	@Override
	public void stateChanged( ChangeEvent e )
	{
		// The source is the row scroll bar's model, which registers this viewport. A value of 3
		// with an increment of 10 scrolls to x 30.
		BoundedRangeModel model = (BoundedRangeModel)e.getSource();
		if( scrollBar != null )
		{
			int value = model.getValue() * scrollBar.getUnitIncrement();
			int yValue = getViewPosition().y;
			setViewPosition( new Point( value, yValue ) );
		}
		else
			setViewPosition( new Point( 0, 0 ) );
	}
}
