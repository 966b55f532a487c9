/*
 * Scroll pane that shows a tree of install pieces in its row header beside a checkbox table in its
 * main viewport, both with 18-pixel rows. initialize wires the parts together. A shared selection
 * model keeps tree and table rows selected together, the table model and this pane both listen to
 * the tree model, and a horizontal bar in the lower-left corner scrolls the tree alone. Row header
 * moves are copied to the table viewport, and tree model events recompute the tree's scroll range.
 * refreshContents installs column renderers, fits widths and reloads the tree; its first call also
 * hooks visibility listeners.
 */
package unnamed;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.installer.InstallPiece;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class TreeTablePane extends JScrollPane implements TreeModelListener, TreeSelectionListener, FocusListener, ChangeListener
{

	public SelectableTree tree;
	public InstallPieceTreeModel treeModel;
	public JTable table;
	public TreeTableModel tableModel;
	public ColumnInfo tableInfo;
	public RowHeaderViewport rowHeader = null;
	public RowHeaderScrollBar rowScrollBar = null;
	public TreeCellRenderer treeRenderer;
	public TableCellRenderer tableRenderer;
	public TableCellEditor cellEditor;
	public boolean initialized = false;
	public Image offscreenImage = null;
	public Dimension lastSize = new Dimension( 0, 0 );
	/**
	 * Defaults only; initialize overwrites both from its arguments.
	 */
	public int treeWidth = 405;
	public int columnWidth = 25;
	/**
	 * Set during paint so that a nested paint call returns at once.
	 */
	public boolean painting = false;

	//constructor that uses the same icon for leaf, open and closed nodes of the tree
	public TreeTablePane( InstallPieceTreeModel treeModel, TreeTableModel tableModel, ColumnInfo tableInfo,
		String iconPath, int width, int columnWidth )
	{
		// this.columnWidth still holds its default of 25 here, since initialize stores the
		// argument afterwards.
		tableRenderer = new CheckBoxCellRenderer( this.columnWidth );

		// Created before initialize, which installs it as the TTBoolean cell editor.
		cellEditor = createCellEditor();

		treeRenderer = new TreeNodeLabelRenderer( treeModel );
		// One icon is shared by leaf, open and closed nodes.
		ImageIcon icon = new ImageIcon( AppFlags.getImage( iconPath, this ) );
		((TreeNodeLabelRenderer)treeRenderer).setLeafIcon( icon );
		((TreeNodeLabelRenderer)treeRenderer).setOpenIcon( icon );
		((TreeNodeLabelRenderer)treeRenderer).setClosedIcon( icon );

		initialize( treeModel, tableModel, tableInfo, width, columnWidth );
	}

	public TreeTablePane( InstallPieceTreeModel treeModel, TreeTableModel tableModel, ColumnInfo tableInfo,
		TreeCellRenderer treeRenderer, TableCellRenderer tableRenderer,
		int width, int columnWidth )
	{
		this.treeRenderer = treeRenderer;
		this.tableRenderer = tableRenderer;
		this.cellEditor = createCellEditor();
		initialize( treeModel, tableModel, tableInfo, width, columnWidth );
	}

	public void updateScrollBars()
	{
		JScrollBar horizontal = getHorizontalScrollBar();
		JScrollBar vertical = getVerticalScrollBar();
		// A bar is disabled when its visible amount spans its whole range, such as minimum 0,
		// maximum 200 and visible 200; any other visible amount enables it.
		if( horizontal.getMaximum() - horizontal.getMinimum() == horizontal.getVisibleAmount() )
			horizontal.setEnabled( false );
		else
			horizontal.setEnabled( true );
		if( vertical.getMaximum() - vertical.getMinimum() == vertical.getVisibleAmount() )
			vertical.setEnabled( false );
		else
			vertical.setEnabled( true );
	}

	public void updateScrollRange()
	{
		if( rowScrollBar != null )
		{
			Dimension treeSize = tree.getSize();
			int treeWidth = treeSize.width;
			Dimension v = rowHeader.getExtentSize();
			int headerWidth = v.width;
			int i = rowScrollBar.getUnitIncrement();
			// The range is counted in unit increments, because RowHeaderViewport multiplies the
			// bar value by the unit increment. For example, a tree 600 wide with a 405 header and
			// unit 10 gives a maximum of 19. A tree no wider than the header, or a non-positive
			// unit, gives 0 and a disabled bar.
			int value = treeWidth - headerWidth;
			if( i > 0 && value > 0 )
			{
				rowScrollBar.setMaximum( value / i );
			}
			else
			{
				rowScrollBar.setMaximum( 0 );
			}
			rowScrollBar.setEnabled( rowScrollBar.getMaximum() > rowScrollBar.getMinimum() );
			updateScrollBars();
		}
	}

	/**
	 * Both viewport constructors read the tree's row height and the table through
	 * getSelectableTree and getTable, so tree and table must exist before the viewports are
	 * created.
	 */
	private void initialize( InstallPieceTreeModel treeModel, TreeTableModel tableModel,
		ColumnInfo tableInfo,
		int treeWidth, int columnWidth )
	{
		this.tableInfo = tableInfo;
		this.treeWidth = treeWidth;
		this.columnWidth = columnWidth;
		this.treeModel = treeModel;
		tree = new SelectableTree( this.treeModel, this.treeWidth );
		tree.setBackground( Color.white );
		tree.setCellRenderer( treeRenderer );
		tree.setRowHeight( 18 );
		tree.setRootVisible( false );
		// The width is pinned to treeWidth, which SelectableTree also keeps as nodeWidth for the
		// row header's preferred width.
		tree.setSize( new Dimension( this.treeWidth, tree.getSize().height ) );
		this.treeModel.addTreeModelListener( this );
		this.tableModel = tableModel;
		this.table = new TreeTable( this.tableModel );
		this.table.addFocusListener( this );
		this.table.setBackground( Color.white );
		this.table.setShowGrid( false );
		this.table.setIntercellSpacing( new Dimension( 0, 0 ) );
		this.table.setRowHeight( 18 );
		this.table.setAutoCreateColumnsFromModel( true );
		// fixedWidth false makes the reported total width scale with the column count.
		this.table.setColumnModel( new TreeTableColumnModel( this.tableModel, this.columnWidth, false ) );
		this.table.getColumnModel().setColumnMargin( 0 );
		this.table.setColumnSelectionAllowed( false );
		this.table.setCellSelectionEnabled( false );

		//boolean cells use the given renderer and the checkbox editor
		this.table.setDefaultRenderer( com.zerog.util.zgtreetable.TTBoolean.class, this.tableRenderer );
		this.table.setDefaultEditor( com.zerog.util.zgtreetable.TTBoolean.class, this.cellEditor );

		// Auto resize is off so that columns keep the widths fitColumnWidths sets.
		this.table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		this.setBackground( java.awt.Color.white );
		this.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
		this.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
		// Both bars start with an empty range, which updateScrollBars treats as disabled.
		this.getHorizontalScrollBar().setMaximum( 0 );
		this.getVerticalScrollBar().setMaximum( 0 );
		this.getHorizontalScrollBar().addAdjustmentListener( new AdjustmentListener()
		{
			public void adjustmentValueChanged( AdjustmentEvent e )
			{
				updateScrollBars();
			}
		} );
		this.getVerticalScrollBar().addAdjustmentListener( new AdjustmentListener()
		{
			public void adjustmentValueChanged( AdjustmentEvent e )
			{
				updateScrollBars();
			}
		} );
		// TableViewport sizes the table to its preferred size, stretched to the viewport height
		// when the table is shorter than the pane.
		TableViewport tmpTableViewport = new TableViewport( this );
		tmpTableViewport.setView( this.table );
		this.setViewport( tmpTableViewport );
		this.setCorner( UPPER_LEFT_CORNER, this.tableInfo );
		rowHeader = new RowHeaderViewport( this );
		rowHeader.setView( tree );
		// The pane listens for row header moves and mirrors them in stateChanged.
		rowHeader.addChangeListener( this );
		setRowHeader( rowHeader );
		setColumnHeaderView( this.tableInfo.getColumnHeader() );
		setCorner( UPPER_RIGHT_CORNER, this.tableInfo.getCorner( 0 ) );
		setCorner( LOWER_RIGHT_CORNER, this.tableInfo.getCorner( 1 ) );
		// The tree's own horizontal bar goes in the lower-left corner. It starts empty and
		// disabled until updateScrollRange gives it a range.
		rowScrollBar = new RowHeaderScrollBar( Adjustable.HORIZONTAL, rowHeader );
		rowHeader.setScrollBar( rowScrollBar );
		rowScrollBar.setMinimum( 0 );
		rowScrollBar.setMaximum( 0 );
		rowScrollBar.setEnabled( false );
		setCorner( LOWER_LEFT_CORNER, rowScrollBar );
		// Tree and table share one selection state, so selecting a tree row selects the matching
		// table row.
		SyncedTreeSelectionModel stsm = new SyncedTreeSelectionModel( tree, table );
		tree.setSelectionModel( stsm );
		table.setSelectionModel( stsm.getListSelectionModel() );
		tree.addTreeSelectionListener( this );
		// Registered after the pane itself, so both receive tree model events.
		this.treeModel.addTreeModelListener( this.tableModel );
		Dimension mySize = getSize();
		// createImage returns null while the pane is not displayable; paint creates the image
		// again when it is null or the size changes.
		offscreenImage = createImage( mySize.width, mySize.height );
		lastSize = mySize;
	}

	/**
	 * Pins every column to columnWidth by setting its minimum, preferred and maximum widths alike,
	 * then resizes the tree. RowHeaderViewport ignores the zero size given and uses the tree's
	 * preferred size, at least the pane height minus the scroll bar height.
	 */
	public void fitColumnWidths()
	{
		Enumeration e = table.getColumnModel().getColumns();
		while( e.hasMoreElements() )
		{
			TableColumn column = (TableColumn)e.nextElement();
			column.setMinWidth( this.columnWidth );
			column.setPreferredWidth( this.columnWidth );
			column.setMaxWidth( this.columnWidth );
		}
		getRowHeader().setViewSize( new Dimension( 0, 0 ) );
	}

	@Override
	public void focusGained( FocusEvent e )
	{
	}

	/**
	 * Leaving the table commits any checkbox edit in progress.
	 */
	@Override
	public void focusLost( FocusEvent e )
	{
		//stop editing when the table loses the focus
		stopEditing();
	}

	/**
	 * Creates the centered, transparent checkbox editor for the table cells.
	 */
	private DefaultCellEditor createCellEditor()
	{
		// Transparent so the viewport stripes show through, and centered in its column.
		final JCheckBox ckb = new JCheckBox();
		ckb.setBackground( Color.white );
		ckb.setOpaque( false );
		ckb.setHorizontalAlignment( SwingConstants.CENTER );
		return new DefaultCellEditor( ckb );
	}

	public JTable getTable()
	{
		return table;
	}

	public SelectableTree getSelectableTree()
	{
		return tree;
	}

	public InstallPieceTreeModel getTreeModelOf()
	{
		return treeModel;
	}

	@Override
	public boolean isOpaque()
	{
		// Reported opaque because paint draws the whole pane.
		return true;
	}

	/**
	 * Tells whether one of the scroll bars of this pane is being dragged.
	 * @return boolean
	 */
	public boolean isScrolling()
	{
		// stateChanged uses this to skip syncing while a bar is being dragged.
		return ( getHorizontalScrollBar().getValueIsAdjusting() || getVerticalScrollBar().getValueIsAdjusting() );
	}

	/**
	 * Scrolls the row header so that the lead selected row is fully visible, reserving 36 pixels
	 * and shrinking the visible height by 36. With view y 100, a row at y 120 lies above 136, so
	 * the offset is -16 and y becomes 84. With a 300-pixel header the visible height is 264, so a
	 * row at 400 with height 18 ends past 364, the offset is 54 and y becomes 154.
	 */
	public void scrollToSelection()
	{
		int selectedRow = tree.getSelectedRow();
		if( selectedRow != -1 )
		{
			Rectangle selectionBounds = tree.getRowBounds( selectedRow );
			Rectangle visibleBounds = rowHeader.getBounds();

			//leave room for the column header and the scroll bar
			int offset = 0;
			Point pt = rowHeader.getViewPosition();

			visibleBounds.setSize( visibleBounds.width,
				visibleBounds.height - 36 );
			//take into account the current position.
			visibleBounds.translate( 0, pt.y );

			if( selectionBounds.y < pt.y + 36 )
			{
				offset = selectionBounds.y - ( pt.y + 36 );
			}
			else if( ( selectionBounds.y + selectionBounds.height ) >
				( pt.y + visibleBounds.height ) )
			{
				offset = selectionBounds.y + selectionBounds.height -
					( pt.y + visibleBounds.height );
			}

			// If the selected item is not completely visible then move the
			// frame so that it is.
			if( offset != 0 )
			{
				//keep the new position within the height of all rows
				int newY = pt.y + offset;
				if( newY < 0 )
				{
					newY = 0;
				}
				else
				{
					// The upper bound is the node count times the 18-pixel row height set in
					// initialize.
					int maxY = ( treeModel.countNodes() * 18 );
					if( newY > maxY )
						newY = maxY;
				}
				pt.move( pt.x, newY );
				// Moving the row header fires stateChanged, which copies the position to the table
				// viewport.
				rowHeader.setViewPosition( pt );
			}
		}
	}

	/**
	 * Double-buffers painting. The image is rebuilt whenever the size differs from lastSize, and
	 * painting goes straight to g when createImage returns null.
	 */
	@Override
	public void paint( Graphics g )
	{
		//guard against re-entrant painting
		if( painting )
		{
			return;
		}

		painting = true;
		Dimension mySize = getSize();
		if( offscreenImage == null || !mySize.equals( lastSize ) )
		{
			offscreenImage = createImage( mySize.width, mySize.height );
			lastSize = mySize;
		}
		Graphics offscreenGraphics = g;
		if( offscreenImage != null )
		{
			offscreenGraphics = offscreenImage.getGraphics();
			offscreenGraphics.setClip( 0, 0, mySize.width, mySize.height );
		}
		super.paint( offscreenGraphics );
		if( offscreenImage != null )
			g.drawImage( offscreenImage, 0, 0, null );

		painting = false;
	}

	/**
	 * Rebuilds the columns and reloads the tree. The first call walks up the parents and adds a
	 * listener to each TaskCustomizer ancestor. When the ancestor is hidden, the listener stores
	 * the lead node and stops editing; when it is shown, the listener resizes the column header,
	 * refreshes and refits the columns, and reselects the stored node. The initialized flag keeps
	 * later calls from adding more listeners.
	 */
	public void refreshContents()
	{
		if( !initialized )
		{
			Component c = this;
			while( c != null )
			{
				if( c instanceof TaskCustomizer )
				{
					c.addComponentListener( new ComponentAdapter()
					{
						/**
						 * the node that was selected when the pane was hidden
						 */
						Object selectedNode = null;

						@Override
						public void componentHidden( ComponentEvent e )
						{
							//remember the selection and finish any pending edit
							selectedNode = tree.getLeadSelectedNode();

							stopEditing();
						}

						@Override
						public void componentShown( ComponentEvent e )
						{
							tableInfo.getColumnHeader().setSize( getViewport().getViewSize() );

							if( tableInfo.getRefresher() != null )
							{
								tableInfo.getRefresher().refresh( tableInfo );
							}

							tableModel.fireDataChanged();
							//make sure the column header matches the table
							fitColumnWidths();
							updateScrollBars();
							//restore the previously selected node
							if( selectedNode != null )
								tree.selectNode( selectedNode );
						}
					} );
				}
				c = c.getParent();
			}
			treeModel.setReloadListener( this );
			initialized = true;
		}

		tableInfo.updateColumns();
		Enumeration e = this.table.getColumnModel().getColumns();

		while( e.hasMoreElements() )
		{
			TableColumn column = (TableColumn)e.nextElement();
			// Every column gets the pane's renderer and is made non-resizable; fitColumnWidths
			// pins the widths right after.
			column.setCellRenderer( tableRenderer );
			column.setResizable( false );
		}
		fitColumnWidths();
		// With expand-on-reload, every node is collapsed and then only the root's direct children
		// are expanded. Nodes without a path are skipped in the tree but are still marked in the
		// model.
		if( treeModel.isExpandOnReload() )
		{
			//first collapse all the nodes
			e = treeModel.getAllNodes();
			InstallPiece ip;
			TreePath tp;
			while( e.hasMoreElements() )
			{
				ip = (InstallPiece)e.nextElement();
				ip.setNodeExpanded( false );
				tp = treeModel.getPath( ip );
				if( tp != null )
					tree.collapsePath( tp );
			}
			//then expand only the first level of children
			for( int i = 0; i < treeModel.getChildCount( treeModel.getRoot() ); i++ )
			{
				ip = (InstallPiece)treeModel.getChild( treeModel.getRoot(), i );
				ip.setNodeExpanded( true );
				tp = treeModel.getPath( ip );
				if( tp != null )
					tree.expandPath( tp );
			}
		}
		treeModel.reload();
		tree.clearSelectionState();
		invalidate();
	}

	/**
	 * Copies the row header's full view position, x and y, to the table viewport, so that vertical
	 * tree scrolling scrolls the table. The copy is skipped while a main bar is being dragged.
	 */
	public void stateChanged( ChangeEvent e )
	{
		if( !isScrolling() )
		{
			getViewport().setViewPosition( rowHeader.getViewPosition() );
		}
	}

	/**
	 * Stops the current cell edit.
	 */
	public void stopEditing()
	{
		cellEditor.stopCellEditing();
	}

	/**
	 * Every tree model change recomputes the tree's horizontal scroll range, since the tree width
	 * may change.
	 */
	public void treeNodesChanged( TreeModelEvent e )
	{
		updateScrollRange();
	}

	public void treeNodesInserted( TreeModelEvent e )
	{
		updateScrollRange();
	}

	public void treeNodesRemoved( TreeModelEvent e )
	{
		updateScrollRange();
	}

	public void treeStructureChanged( TreeModelEvent e )
	{
		updateScrollRange();
	}

	/**
	 * Selection changes are passed on to the tree model.
	 */
	public void valueChanged( TreeSelectionEvent e )
	{
		//inform the tree model that the selection changed
		treeModel.onSelectionChanged( e );
	}
}
