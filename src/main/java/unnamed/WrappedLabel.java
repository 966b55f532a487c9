/*
 * Draws word-wrapped, left-aligned text and caches the wrapped lines. layoutLines rebuilds them
 * only while wrapDirty is set; otherwise it returns the stored height. Width changes through
 * setBounds, setSize or setWidth mark the wrap dirty. All size getters rewrap if needed and report
 * the stored width and height rather than the real bounds. When setBounds changes the layout it
 * sets layoutPending, which makes each paint revalidate the parent until getMinimumSize clears it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

public class WrappedLabel extends Component
{
    /**
     * width and height are the cached layout size. They start at 50 by 15, the same size
     * computeSize gives for empty text.
     */
    public int width;
    public int height;
    /**
     * wrapDirty means lines no longer match the text or width. fixedWidth, set by setWidth, stops
     * zero-size bounds from resetting width to the measured text.
     */
    public boolean layoutPending = false,
            wrapDirty = true,
            sizeRequested = false,
            fixedWidth = false;
    public String text;
    public Vector lines;
    public boolean firstPaint = true;
    public int leftMargin = 3,
        horizontalPadding = 2 * leftMargin,
        lineSpacing = 0;
    public Color textColor = Color.black;


    public WrappedLabel()
    {
        this("", Color.black);
    }
    
    public WrappedLabel( String text )
    {
        this(text, Color.black);
    }
    
    public WrappedLabel( String text, Color textColor )
    {
        this.text = text;
        this.textColor = textColor;
        width = 50;
        height = 15;
    }

    /**
     * Takes the widest segment between "\n" or "\r" breaks as width. The returned width (width
     * plus 6 padding) is fixed before layoutLines runs. So a 30-pixel widest segment reports 36,
     * while layoutLines wraps at the raised width of 50.
     */
    private Dimension computeSize( )
    {
        if ( text == null || text.length() == 0 )
            return new Dimension(50, 15);

        wrapDirty = true;
        StringTokenizer st = new StringTokenizer(text, "\n\r", true);
        String token = "";
        FontMetrics fm = getFontMetrics(getFont());
        int maxWidth = 0;
        
        while ( st.hasMoreTokens() )
            maxWidth = Math.max(maxWidth, fm.stringWidth(st.nextToken()));

        width = maxWidth;

        return new Dimension(width + horizontalPadding, layoutLines());
    }

    public Dimension getMaximumSize()
    {
        return getSize();
    }
    
    /**
     * Clearing layoutPending here ends the parent revalidation that paint performs.
     */
    public Dimension getMinimumSize()
    {
        layoutPending = false;

        return getSize();
    }
    
    public Dimension getPreferredSize()
    {
        return getSize();
    }

    /**
     * Returns the cached fields, not the component's real bounds; a dirty wrap is rebuilt first so
     * that height is current.
     */
    public Dimension getSize()
    {
        sizeRequested = true;

        if (wrapDirty)
            layoutLines();
            
        return new Dimension(width, height);
    }
    
    public void paint( Graphics g )
    {
        if ( text == null ) return;

        if ( layoutPending )
        {
            getParent().invalidate();
            getParent().validate();
        }

        // layoutLines returns the cached height unless the wrap is dirty, so repeated paints do
        // not rewrap. For empty text it returns 0 before creating lines, which is why the drawing
        // loop checks lines for null.
        int newHeight = layoutLines();

        height = newHeight;

        firstPaint = false;
        g.setFont( getFont() );

        FontMetrics fm = getFontMetrics(getFont());
        // Baselines start one font height down at leftMargin and step by the font height plus
        // lineSpacing.
        int yloc = fm.getHeight();

        g.setColor( textColor );
 
        for ( int i = 0; lines != null && i < lines.size(); i++ )
        {
            g.drawString( (String)lines.elementAt( i ),
                          leftMargin,
                          yloc);
            
            yloc += fm.getHeight() + lineSpacing;
        }		    
    }

    /**
     * Width is raised to 50 first, which also forces a rewrap. Lines ended by "\r" or "\n" are
     * trimmed, while wrapped lines keep their spacing. The computed height is lines × (font height
     * + lineSpacing) + descent: 3 lines at font height 15 with descent 3 give 48.
     */
    public synchronized int layoutLines( )
    {
        int result = 0;

        if ( width < 50 )
        {
            width = 50;
            wrapDirty = true;
        }

        if ( text == null || text.length() == 0 )
            return result;

        if ( wrapDirty )
        {
            wrapDirty = false;
            FontMetrics fm = getFontMetrics(getFont());
            int currentWidth = 0,
                availableWidth = width;
            lines = new Vector();
            
            // Tokenize words, carriage returns, and any line breaks specified by the user
            StringTokenizer st = new StringTokenizer(text, " \t\n\r", true);
            String token = "";
            String line = "";
            
            while ( st.hasMoreTokens() )
            {
                // If we have a carriage return or a line break, add a new line.
                if ( (token = st.nextToken()).equals("\n") || token.equals("\r") )
                {
                    lines.addElement(line.trim());
                    line = "";
                }
                else
                {
                    currentWidth = fm.stringWidth(line);
                    int wordWidth = fm.stringWidth(token);
                    
                    //If the width of the line plus the next word is less than the line length, add the word.
                    if ( currentWidth + wordWidth + horizontalPadding <= availableWidth )
                    {
                        line = line + token;
                    }
                    else
                    {
                        //Otherwise, check whether the word fits on a new line. If so, wrap.
                        //Otherwise, force char by char wrapping of the long word.
                        if ( wordWidth > availableWidth )
                        {
                            // Unlike AlignedLabel, the long-word test ignores leftMargin. A token
                            // wider than width is split by moving characters onto the current line
                            // one at a time while they fit with padding, emitting each full line.
                            // The remainder starts the next line once it is no wider than width.
                            String oneChar = token.substring(0, 1);
                            
                            while ( fm.stringWidth(token) > availableWidth )
                            {
                                while ( fm.stringWidth(line) +
                                        fm.stringWidth(oneChar) + horizontalPadding
                                        <= availableWidth )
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
                            // The current line is emitted only when it is non-empty, so wrapping
                            // never adds blank lines.
                            if ( !line.equals("") )
                                lines.addElement(line);

                            //If the token is a whitespace, reset the line to nothing. Otherwise, the new line started above,
                            //i.e. long word wrapping is handled above.
                            if (token.trim().length() == 0 && !token.equals("\n") && !token.equals("\r"))
                                line = "";
                            else
                                line = token;
                        }
                    }
                }
            }

            //Pick up any stragglers. We quit when there are no more token but we may have a partial line left.
            lines.addElement(line);
            
            
            // The bounds are not known yet, so calculate the necessary height.
            result = (lines.size() * (fm.getHeight() + lineSpacing)) + fm.getDescent();
        }
        else
        {
            // When the wrap is clean, the stored height is returned as is.
            result = height;
        }
        
        // Heights of 15 or less are returned but never stored, so for such results height keeps
        // its previous value, which is 15 at the start.
        if ( result != 0 && result > 15 )
            height = result;

        return result;
    }
    
    /**
     * Only a positive width that differs from the stored one counts as a change; then w and h are
     * adopted. Otherwise the stored size is kept and the offered h is ignored. A negative x or y
     * is clamped to 0 without changing the size. Zero w and h fall back to the measured size
     * unless setWidth fixed the width. A change marks the wrap dirty and the layout pending, and
     * recomputes height after super.setBounds.
     */
    public void setBounds( int x, int y, int w, int h )
    {
        Dimension size;
        boolean widthChanged = width != w && w > 0;

        
        if ( sizeRequested )
        {
            if ( widthChanged )
            {
                width = w;
                height = h;
            }
            
            x = x < 0 ? 0 : x;
            y = y < 0 ? 0 : y;
        
            if ( w == 0 && h == 0 && fixedWidth == false )
            {
                size = computeSize();
                width = size.width;
                height = size.height;
            }

            super.setBounds(x, y, width, height);
            
            if ( widthChanged )
            {
                wrapDirty = true;
                layoutPending = true;
                height = layoutLines();
            }
            else
            {
                // An unchanged width keeps the existing wrap.
                wrapDirty = false;
            }
        }
        else
        {
            // Before any size request, the offered bounds are ignored and the label takes its
            // measured size at the origin.
            size = computeSize();
            super.setBounds(0, 0, size.width, size.height);
            height = layoutLines();
            layoutPending = true;
        }
    }

    /**
     * Only marks the wrap dirty; the cached width is not changed here.
     */
    public void setSize(int w, int h)
    {
        if ( w != width )
            wrapDirty = true;
            
        super.setSize(w, h);
    }
    
    /**
     * Sets the wrap width without touching the bounds or repainting. fixedWidth keeps this width
     * from being replaced by the measured text size when zero bounds arrive.
     */
    public void setWidth( int width )
    {
        fixedWidth = true;
        if ( width != this.width )
        {
            this.width = width;
            wrapDirty = true;
        }
    }

    /**
     * Paints without clearing the background first.
     */
    public void update(Graphics g)
    {
        paint(g);
    }
}
