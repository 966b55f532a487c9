/*
 * Horizontal scroll bar for the tree's row header whose increments come from the viewport's view
 * until they are set explicitly. Its model notifies the viewport, which turns each value into a
 * pixel offset.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.JScrollBar;
import javax.swing.Scrollable;
import javax.swing.plaf.UIResource;

/**
 * The scroll bar that scrolls the row header viewport of the tree table pane.
 */
public class RowHeaderScrollBar extends JScrollBar implements UIResource
{

	/**
	 * Set by setUnitIncrement; once true, the stored unit increment is used instead of the view's.
	 */
	public boolean unitIncrementSet;
	public boolean blockIncrementSet;
	public RowHeaderViewport rowHeaderView;

	/**
	 * Constructs a new <code>RowHeaderScrollBar</code> with the
	 * specified <code>orientation</code>. Unless set explicitly, the
	 * increments are taken from the viewport's view when it is
	 * <code>Scrollable</code>.
	 */
	public RowHeaderScrollBar( int orientation, RowHeaderViewport viewport )
	{
		super( orientation );
		rowHeaderView = viewport;
		// The viewport listens on the model, so each value change scrolls the row header; its
		// stateChanged multiplies the value by getUnitIncrement.
		getModel().addChangeListener( rowHeaderView );
	}

	public int getBlockIncrement()
	{
		return getBlockIncrement( 1 );
	}

	/**
	 * Order of choice: an explicitly set increment or one with no viewport, then the Scrollable
	 * view's block increment for the visible rectangle, then the full visible width or height.
	 */
	public int getBlockIncrement( int direction )
	{
		if( blockIncrementSet || rowHeaderView == null )
		{
			return super.getBlockIncrement( direction );
		}
		else if( ( rowHeaderView.getView() ) instanceof Scrollable )
		{
			Scrollable scrollable = (Scrollable)( rowHeaderView.getView() );
			Rectangle vr = rowHeaderView.getViewRect();
			return scrollable.getScrollableBlockIncrement( vr, getOrientation(), direction );
		}
		else if( getOrientation() == JScrollBar.VERTICAL )
		{
			return rowHeaderView.getExtentSize().height;
		}
		else
		{
			return rowHeaderView.getExtentSize().width;
		}
	}

	public int getUnitIncrement()
	{
		return getUnitIncrement( 1 );
	}

	public int getUnitIncrement( int direction )
	{
		// Falls back to the stored increment while no viewport is attached or the view is not
		// Scrollable.
		if( !unitIncrementSet && rowHeaderView != null && rowHeaderView.getView() instanceof Scrollable )
		{
			Scrollable scrollable = (Scrollable)( rowHeaderView.getView() );
			Rectangle vr = rowHeaderView.getViewRect();
			return scrollable.getScrollableUnitIncrement( vr, getOrientation(), direction );
		}
		else
		{
			return super.getUnitIncrement( direction );
		}
	}

	public void setBlockIncrement( int blockIncrement )
	{
		blockIncrementSet = true;
		super.setBlockIncrement( blockIncrement );
	}

	public void setUnitIncrement( int unitIncrement )
	{
		unitIncrementSet = true;
		super.setUnitIncrement( unitIncrement );
	}
}
