package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import javax.swing.JViewport;

/**
 * A viewport that paints a colored stripe behind every row of its view,
 * separated by white lines. The pattern stays aligned when scrolled
 * vertically.
 */
public class StripedViewport extends JViewport
{
	/**
	 * The component passed in, here the scroll pane, not the viewport's view. Its height bounds
	 * the stripes.
	 */
	public Component view;
	public static Color stripeColor;
	public int rowHeight = 18;
	public int bufferWidth = 0;
	public int bufferHeight = 0;
	public Image buffer = null;
	public boolean painting = false;

	/**
	 * altLook is read once, when the class loads.
	 */
	static
	{
		if( AppFlags.altLook )
		{
			stripeColor = new Color( 220, 220, 220 );
		}
		else
		{
			stripeColor = new Color( 230, 230, 230 );
		}
	}

	/**
	 * Create the viewport. 
	 */
	public StripedViewport( Component c )
	{
		super();
		view = c;
		setBackground( Color.white );
		setOpaque( false );
	}

	@Override
	public void paint( Graphics g )
	{
		if( painting )
			return;

		painting = true;
		int maxY = view.getSize().height;
		int maxX = getSize().width;
		int currentY = 0;

		// See if the scroll position is at a fractional row,
		//   if so draw the part of the fractional row at the top
		Point p = getViewPosition();
		// With rows of 18 and the view at y 40, overflow is 4. The first stripe is 14 px high, so
		// the following stripes fall on row boundaries.
		int overflow = p.y % rowHeight;
		if( overflow > 0 )
		{
			g.setColor( stripeColor );
			g.fillRect( 0, 0, maxX, rowHeight - overflow );
			currentY += rowHeight - overflow;
			g.setColor( Color.white );
			g.fillRect( 0, currentY, maxX, currentY + 1 );
			currentY++;
		}

		// Paint each row: a stripe followed by a white separator line
		while( currentY < maxY )
		{
			g.setColor( stripeColor );
			g.fillRect( 0, currentY, maxX, currentY + ( rowHeight - 1 ) );
			currentY += rowHeight - 1;
			g.setColor( Color.white );
			g.fillRect( 0, currentY, maxX, currentY + 1 );
			currentY++;
		}

		// The view is painted after the stripes, over them. Views are made non-opaque by the
		// subclasses so the stripes show through.
		super.paint( g );

		painting = false;
	}

	/**
	 * Set the row height the stripes are painted with
	 */
	public void setRowHeight( int h )
	{
		// Non-positive heights are ignored, so the modulo in paint never divides by zero.
		if( h > 0 )
			rowHeight = h;
	}

	/**
	 * Double buffers through an image rebuilt on size change. When createImage returns null, it
	 * paints directly.
	 */
	public void update( Graphics g )
	{
		Graphics bg = g;
		int width = getSize().width;
		int height = getSize().height;

		// Recreate the off-screen buffer if we don't have one,
		//   or if its size has changed.
		if( buffer == null || width != bufferWidth || height != bufferHeight )
		{
			buffer = createImage( width, height );
			bufferWidth = width;
			bufferHeight = height;
		}

		if( buffer != null )
		{
			bg = buffer.getGraphics();
			bg.setClip( 0, 0, width, height );
		}

		paint( bg );

		if( buffer != null )
		{
			g.drawImage( buffer, 0, 0, null );
		}
	}
}
