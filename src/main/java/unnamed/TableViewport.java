package unnamed;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ViewPort implementation for the Striped Table View
 */
public class TableViewport extends StripedViewport implements ChangeListener
{
	public JScrollPane scrollPane;

	/**
	 * Create the viewport
	 */
	public TableViewport( JScrollPane s )
	{
		super( s );
		scrollPane = s;
		// Set the row height of the striped viewport
		setRowHeight( ( (TreeTablePane)scrollPane ).getSelectableTree().getRowHeight() );

		// Make sure the table doesn't fill its background over the stripes
		( (TreeTablePane)scrollPane ).getTable().setOpaque( false );

		addChangeListener( this );
	}

	@Override
	public void setViewSize( Dimension newSize )
	{
		// Table handles its own size
		Dimension tableSize = ( (TreeTablePane)scrollPane ).getTable().getPreferredSize();
		// A table lower than the pane is stretched to the viewport's preferred height
		if( tableSize.height < scrollPane.getPreferredSize().height )
			tableSize.setSize( tableSize.width, getPreferredSize().height );
		getView().setSize( tableSize );
	}

	/**
	 * Does nothing; it is registered in the constructor.
	 */
	@Override
	public void stateChanged( ChangeEvent evt )
	{
	}
}
