/*
 * Draws multi-line text inside a lightweight component, wrapping words to the current width and
 * placing each line left, centered or right, with the block at the top, center or bottom.
 * layoutLines splits the text into the lines vector and returns the height those lines need;
 * computeSize, paint, setBounds and setText all rerun it. Sizing happens in two phases. Until
 * bounds arrive, getPreferredSize measures the text itself. Once setBounds has run, the given
 * width drives wrapping, fixedSize is set, and the next paint revalidates the parent so the new
 * height takes effect. getSize answers with the preferred size, and getBaseSize reads the real
 * bounds.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class AlignedLabel extends Component {
    /**
     * rectWidth and rectHeight only record the last Rectangle passed to setBounds(Rectangle).
     * requestedWidth holds the first width a layout offered, and the non-fixed branches of both
     * size getters report at least that width.
     */
    public int rectWidth = 1, rectHeight = 1;
    public int requestedWidth = 1;
	/**
	 * layoutLines raises width to minWidth before wrapping, so text never wraps narrower than 50.
	 * Both values are also the size computeSize returns for null text.
	 */
	public int minWidth = 50, minHeight = 30;
	/**
	 * fixedSize is set after setBounds lays the lines out. While it is set, getPreferredSize
	 * returns the stored width and height unchanged and paint revalidates the parent; the next
	 * getMinimumSize call clears it. boundsSet stops getPreferredSize from remeasuring the text.
	 * sizeRequested records that a size getter has run, and it selects the branch taken in
	 * setBounds.
	 */
	public boolean fixedSize = false;
	public boolean boundsSet = false;
	public boolean sizeRequested = false;
	
	public String text;
    public Vector lines;
    public boolean firstPaint = true;
    /**
     * horizontalPadding is computed once from leftPadding's initial value, giving 6; changing
     * leftPadding later leaves it at 6.
     */
    public int leftPadding = 3, horizontalPadding = 2 * leftPadding;
    public int lineSpacing = 0;
    // 0 = left, 1 = center, 2 = right
    public int alignment = 0;
    // 3 = top, 4 = center, 5 = bottom
    public int verticalAlignment = 3;
    public Color textColor = Color.black;
    /**
     * width serves as both the wrap width and the reported width; it starts at 40, but the first
     * layoutLines call raises it to minWidth.
     */
    public int width = 40;
    public int height;
	

	public AlignedLabel() {
		this("");
	}

	public AlignedLabel(String text) {
		this(text, 0, 3, Color.black);
	}

	public AlignedLabel(String text, int alignment) {
		this(text, alignment, 3, Color.black);
	}

	public AlignedLabel(String text, int alignment, int verticalAlignment) {
		this(text, alignment, verticalAlignment, Color.black);
	}

	/**
	 * Alignment values are stored here without checks. paint treats any unknown value as left or
	 * top, while the setters reject values outside 0–2 and 3–5.
	 */
	public AlignedLabel(String text, int alignment, int verticalAlignment,
			Color textColor) {
		this.text = text;
		this.alignment = alignment;
		this.verticalAlignment = verticalAlignment;
		this.textColor = textColor;
	}
    
    /**
     * Stores the width of the widest newline-separated segment as width. The returned width is
     * evaluated before layoutLines runs. So with a widest segment of 30 pixels it is 36, even
     * though layoutLines then raises width to 50 for wrapping. The returned height is layoutLines'
     * result.
     */
    private Dimension computeSize( )
    {
        if ( text == null )
            return new Dimension(minWidth, minHeight);

        StringTokenizer st = new StringTokenizer(text, "\n", true);
        String token = "";
        FontMetrics fm = getFontMetrics(getFont());
        int maxWidth = 0;
        
        while ( st.hasMoreTokens() )
        {
            token = st.nextToken();
            maxWidth = maxWidth > fm.stringWidth(token) ? maxWidth : fm.stringWidth(token);
        }

        width = maxWidth;

        return new Dimension(width + horizontalPadding, layoutLines());
    }

	public Dimension getMaximumSize() {
		sizeRequested = true;

		return getPreferredSize();
	}
    
	/**
	 * Unlike getPreferredSize, this never remeasures. It also consumes fixedSize, so after one
	 * call getPreferredSize goes back to taking the larger of requestedWidth and width.
	 */
	public Dimension getMinimumSize() {
		sizeRequested = true;

		Dimension d = new Dimension();

		if (fixedSize) {
			d = new Dimension(width, height);
			fixedSize = false;
		} else if (requestedWidth > width) {
			d = new Dimension(requestedWidth, height);
		} else {
			d = new Dimension(width, height);
		}
            
		return d;
	}

	public Dimension getPreferredSize() {
		sizeRequested = true;

		Dimension d = new Dimension();

		if (fixedSize) {
			d = new Dimension(width, height);
		} else {
			// Before bounds are set, the text is measured from scratch on every call; afterwards,
			// the width and height left by setBounds or paint are reused.
			if (!boundsSet) {
				d = computeSize();
				width = d.width;
				height = d.height;
			}

			if (requestedWidth > width) {
				d = new Dimension(requestedWidth, height);
			} else {
				d = new Dimension(width, height);
			}
		}

		return d;
	}

	/**
	 * Because this reports the preferred size, callers of getSize see the text's wanted size, not
	 * the bounds actually assigned.
	 */
	public Dimension getSize() {
		sizeRequested = true;
		return getPreferredSize();
	}

	public Dimension getBaseSize() {
		return super.getSize();
	}

    public void paint( Graphics g )
    {
        if ( text == null ) return;

        if ( fixedSize )
        {
            // fixedSize means setBounds has just changed the height, so the parent is laid out
            // again with it.
            getParent().invalidate();
            getParent().validate();
        }

        height = layoutLines();

        firstPaint = false;
        g.setFont( getFont() );

        FontMetrics fm = getFontMetrics(getFont());
        int yloc = fm.getHeight();
        int xloc = leftPadding;
        Rectangle rect = this.getBounds();
        String str;
        Enumeration e = lines.elements();

        switch ( verticalAlignment )
        {
           // center
           case 4:
               yloc += ((rect.height + horizontalPadding - fm.getHeight() * lines.size())) / 2;
               break;
           // bottom
           case 5:
               yloc = yloc + (height - fm.getHeight() * lines.size());
               break;
           default:
               break;
        }

        g.setColor( textColor );
 
        while ( e.hasMoreElements() )
        {
            str = (String)e.nextElement();
            xloc = leftPadding;

            switch ( alignment ) 
            {
                // right
                case 2:
                    xloc += (width - horizontalPadding - fm.stringWidth(str));
                    break;
                // center
                case 1:
                    xloc += ((width - horizontalPadding - fm.stringWidth(str)) / 2);
                    break;
                default:
                    break;
            }

            g.drawString(str, xloc, yloc);
            yloc += fm.getHeight() + lineSpacing;
        }
    }

    /**
     * Rebuilds lines from scratch, treating words, spaces, tabs and line breaks as separate
     * tokens. A token is appended while the line width plus the token plus horizontalPadding stays
     * within width. Each "\r" and each "\n" ends a line, so "\r\n" also yields an empty line.
     * Returns lines × font height plus leading, descent and horizontalPadding. It returns 0 for
     * null or empty text; for null text, lines keeps its previous contents.
     */
    public synchronized int layoutLines( )
    {
        if ( width < minWidth )
            width = minWidth;

        if ( text == null )
            return 0;

        FontMetrics fm = getFontMetrics(getFont());
        int availableWidth = width;
        lines = new Vector();
        
        // Tokenize words, carriage returns, and any line breaks specified by the user
        if ( text == null || text.length() == 0 )
            return 0;

        StringTokenizer st = new StringTokenizer(text, " \t\n\r", true);
        String token = "";
        String line = "";
        
        while ( st.hasMoreTokens() )
        {
            // If we have a carriage return or a line break, add a new line.
            if ( (token = st.nextToken()).equals("\n") || token.equals("\r") )
            {
                lines.addElement(line);
                line = "";
            }
            else if (fm.stringWidth(line) + fm.stringWidth(token) + horizontalPadding <= availableWidth)
            {
                // If the width of the line plus the next word is less than the line length, add the word.
                line = line + token;
            }
            else
            {
                //Otherwise, check whether the word fits on a new line. If so, wrap.
                //Otherwise, force char by char wrapping of the long word.
                if ( leftPadding + fm.stringWidth(token) > availableWidth )
                {
                    // Characters move onto the current line one at a time while they fit, and each
                    // full line is emitted. Whatever remains once the token is no wider than width
                    // starts the next line. The caught StringIndexOutOfBoundsException marks the
                    // token running out of characters.
                    String oneChar = token.substring(0, 1);
                    
                    while ( fm.stringWidth(token) > availableWidth )
                    {
                        while ( (fm.stringWidth(line) +
                                fm.stringWidth(oneChar) + horizontalPadding) <= availableWidth )
                        {
                            line = line + oneChar;
                            
                            try
                            {
                                token = token.substring(1);
                                oneChar = token.substring(0, 1);
                            }
                            catch ( StringIndexOutOfBoundsException sioobe )
                            {
                                break;
                            }
                        }
                        
                        lines.addElement(line);
                        line = "";
                    }
                    
                    line = token;
                }
                else
                {
					// A token that fits on a fresh line starts that line. A single space that
					// doesn't fit is dropped rather than leading the next line, though a tab is
					// kept.
					if ( !line.equals("") )
						lines.addElement(line);

					if (!token.equals(" "))
						line = token;
					else
						line = "";
                }
            }
        }

        //Pick up any stragglers. We quit when there are no more token but we may have a partial line left.
        lines.addElement(line);
        
        
        // The bounds are not known yet, so calculate the necessary height.
        return (lines.size() * fm.getHeight()) + fm.getLeading() + fm.getDescent() + horizontalPadding;
    }
    
    public synchronized void setAlignment( int align )
    {
        switch ( align )
        {
            case 0:
            case 1:
            case 2:
                alignment = align;
                break;
            default:
                throw new IllegalArgumentException("improper alignment: " + align);
        }
    }
    
	/**
	 * Once a size getter has run, the first call records w as requestedWidth. A negative x or y
	 * shrinks the size by twice the overhang and is then clamped to 0: x −5 with w 100 gives width
	 * 90 at x 0. All-zero bounds fall back to the measured text size. When the bounds are new or
	 * the width changed, lines are rewrapped and height is updated after super.setBounds. The
	 * component therefore keeps its old height until fixedSize triggers revalidation on paint.
	 */
	public void setBounds(int x, int y, int w, int h) {
		if (sizeRequested) {
			if (!boundsSet) {
				requestedWidth = w;
			}

			int originalWidth = width;

			width = (x < 0 ? 2 * x + w : w);
			height = (y < 0 ? 2 * y + h : h);
         
			boolean widthChanged = (width == originalWidth ? false : true);

			x = x < 0 ? 0 : x;
			y = y < 0 ? 0 : y;
        
			if (x == 0 && y == 0 && w == 0 && h == 0) {
				width = computeSize().width;
				height = computeSize().height;
			}

			super.setBounds(x, y, width, height);

			if (!boundsSet || widthChanged) {
				boundsSet = true;
				height = layoutLines();
				fixedSize = true;
			}
		} else {
			// Before any size request, the offered bounds are ignored and the label sits at the
			// origin at its measured size. computeSize runs twice here, and each run rewraps the
			// text.
			super.setBounds(0, 0, computeSize().width, computeSize().height);
			boundsSet = true;
			height = layoutLines();
			fixedSize = true;
		}
	}

    public void setBounds(Rectangle r) {
        rectWidth = r.width;
        rectHeight = r.height;
        super.setBounds(r);
    }
    
    /**
     * Rewraps and repaints but does not invalidate the layout itself.
     */
    public synchronized void setText( String text )
    {
        this.text = text;
        layoutLines();
        repaint();
    }
    
    public synchronized void setTextColor( Color textColor )
    {
        this.textColor = textColor;
        repaint();
    }
    
    public synchronized void setVerticalAlignment( int verticalAlignment )
    {
        switch ( verticalAlignment ) 
        {
            case 3:
            case 4:
            case 5:
                this.verticalAlignment = verticalAlignment;
                break;
            default:
                throw new IllegalArgumentException("improper vertical alignment: " + verticalAlignment);
        }
    }
    
    /**
     * Goes straight to paint without clearing the background first.
     */
    public void update(Graphics g)
    {
            paint(g);
    }
}
