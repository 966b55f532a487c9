package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  A label that wraps your text for you.
  <p>
  The text is tokenized into words, and words are added to a "line"
  until the line would exceed the column width when a new word
  is added. At that point the line is flushed and a new empty
  line is started.
  <p>
  If a word is longer than the width, the component appends as much
  as possible to the line and then appends the rest of the word one
  character at a time until the word is used up.
  <p>
  setWidth - sets the width of the component for layout purposes (same
  as bounding rectangle)
  <p>
  setText - sets the text of the label (same as in labels and buttons)
  Changes are reflected immediately
*/

public class WrappedLabel2 extends Component {

  /**
    Dirty flag. Set if we need to layout lines.
    True at start. And for font changes.
    Lets us lower overhead during paints when size does not change.
  */
  public boolean dirty = true;

  /** Margin size. */
  public int margin = 5;

  /** Current text. */
  public String text;

  /** Current lines. */
  public Vector lines;

  /** Current line spacing. */
  public int lineSpacing = 0;

  /**
    Alignment.
    Horizontal: 1 centered, 2 right, otherwise left.
    Vertical: 4 centered, 5 bottom, otherwise top.
  */
  public int horizontalAlign = 0,
             verticalAlign = 3;

  /** Color. */
  public Color color = Color.black;

  /**
    Create a new wrapped label
  */
  public WrappedLabel2() {
    this("", 0, 3, Color.black);
  }

  public WrappedLabel2(String text) {
    this(text, 0, 3, Color.black);
  }

  public WrappedLabel2(String text, int horizontalAlign) {
    this(text, horizontalAlign, 3, Color.black);
  }

  public WrappedLabel2(String text, int horizontalAlign, int verticalAlign) {
    this(text, horizontalAlign, verticalAlign, Color.black);
  }

  /**
    Create a new wrapped label
  */
  public WrappedLabel2(String text, int horizontalAlign, int verticalAlign, Color color) {
    this.text = text;
    this.horizontalAlign = horizontalAlign;
    this.verticalAlign = verticalAlign;
    this.color = color;
  }

  public Dimension lastSize;

  /** Current width. */
  public int width = 40;

  /** Current height. */
  public int height;

  /**
    Get Preferred Size.
  */
  public Dimension getPreferredSize() {
    // Until the component has a real size, a fixed 40 by 20 is returned. After that it returns
    // width and the height set by layoutLines.
    if (getSize().width > 0 && getSize().height > 0)
      return new Dimension(width, height);
    else
    return new Dimension(40, 20);
  }

  /**
    Paint the label.
    If the size or the font changes, the
    text is re-layed out in the new lines.
  */
  public void paint(Graphics g) {
    Dimension d = getSize();
    int w = d.width;
    int h = d.height;

    // Revalidating the parent on each paint lets it pick up the height from the latest layout.
    getParent().invalidate();
    getParent().validate();

    // lastSize starts null. dirty starts true and the || short-circuits, so the first paint never
    // reads lastSize.
    if (dirty || d.width != lastSize.width || d.height != lastSize.height) {
      lastSize = d;

      layoutLines();
      dirty = false;
    }

    g.setColor(color);

    g.setFont(getFont());
    FontMetrics fm = getFontMetrics(getFont());

    // This is the baseline of the first line. The alignment math treats each line as
    // fm.getHeight() + 2 tall, ignoring lineSpacing.
    int y = fm.getHeight() + 2;

    Enumeration lines_elements = lines.elements();
    switch (verticalAlign) {
      case 4: // centered
        // For example, with y 16, height 100 and 3 lines: 16 + (100 - 48) / 2 = 42.
        y = y + (h - y * lines.size()) / 2;
      break;
      case 5: // bottom
        y = y + h - y * lines.size();
      break;
    }

    while (lines_elements.hasMoreElements()) {
      String e = (String)lines_elements.nextElement();

      int x = margin;

      switch (horizontalAlign) {
        case 1: // centered
          // For example, with width 200, margin 5 and text 90 wide: 5 + (190 - 90) / 2 = 55.
          x = x + (w - margin * 2 - fm.stringWidth(e)) / 2;
        break;
        case 2: // right
          x = x + w - margin * 2 - fm.stringWidth(e);
        break;
      }

      g.drawString(e, x, y);

      y = y + fm.getHeight() + lineSpacing;
    }
  }

  public String paramString() {
    String s = super.paramString();

    if (text != null) {
      s += ",text=" + text;
    }

    return s;
  }

  /**
    Layout the lines based on the width and the text.
  */
  public void layoutLines() {
    FontMetrics fm = getFontMetrics(getFont());

    lines = new Vector();

    if (text == null || text.length() == 0)
      return;

    // Delimiters come back as tokens, so spaces and tabs stay inside lines and line breaks can be
    // seen.
    StringTokenizer words = new StringTokenizer(text, " \t\n\r", true);
    String line = "";
    while (words.hasMoreTokens()) {
      String token = words.nextToken();

      // Each \r and each \n ends a line, so a \r\n pair also produces an empty line.
      if (token.equals("\n") || token.equals("\r")) {
        lines.addElement(line);

        line = "";

      } else {
        // The usable width is width minus one margin on each side.
        if (margin + fm.stringWidth(line) + fm.stringWidth(token) > width - margin) {
          if (margin + fm.stringWidth(token) > width - margin) {
            // A word wider than a whole line is split. Characters move onto the current line one
            // at a time until the next one would overflow, and then the line is flushed.
            String temp = token.substring(0, 1);

            while (token.length() > 0 && margin + fm.stringWidth(token) > width - margin) {
              while (line.equals("") || margin + fm.stringWidth(line) + fm.stringWidth(temp) <= width - margin) {
                line = line + temp;

                // Stops once the word's characters are used up.
                try {
                  token = token.substring(1);
                  temp = token.substring(0, 1);
                } catch (StringIndexOutOfBoundsException e) { break; }
              }

              lines.addElement(line);

              line = "";
            }
            line = token;
          } else {
            if (!line.equals(""))
              lines.addElement(line);

            // A space that would overflow is dropped instead of starting the next line.
            if (!token.equals(" "))
              line = token;
            else
              line = "";
          }
        } else {
            line = line + token;
        }
      }
    }

    // The last line is always added, even when empty.
    lines.addElement(line);

    // For example, 3 lines of height 14 with ascent 11 and descent 3 give 42 + 14 = 56.
    height = fm.getHeight() * lines.size() + fm.getDescent() + fm.getAscent();
  }

  /**
    Update.
    Make it flicker free.
  */
  public void update(Graphics g) {
    // Skips the default background clear, to avoid flicker.
    paint(g);
  }

  /** Set the width (resize).
    */
  public void reshape(int x, int y, int width, int height) {
    super.reshape(x, y, width, height);

    this.width = width;
  }

  /**
    Set margin.
  */
  public void setMargin(int m) {
    margin = m;
  }

  /**
    Set the font.
    Can change size, so we need to recalc if we do this.
    font is settable anytime; force lines to be laid out.
  */
  public void setFont(Font font) {
    super.setFont(font);

    dirty = true;
  }

  /**
    Set Width.
  */
  public void setWidth(int width) {
    this.width = width;
  }

  /**
    Set text.
  */
  synchronized public void setText(String text) {
    // When a font is available, lines are laid out at once with the current width and font. paint lays them out again only
    // when dirty or when the size has changed.
    this.text = text;

    //do some layout
    if (getFont() != null)
      layoutLines();
    else
      dirty = true;

    repaint();
  }

  /**
    Set line spacing.
    0 is tightest, > 0 adds padding between lines.
  */
  public void setLineSpacing(int spacing) {
    lineSpacing = spacing;
  }

  /**
    Get Size.
  */
  public Dimension size() {
    // As a side effect, this raises the stored width to at least 20.
    if (width < 20)
      width = 20;

    return new Dimension(width, super.size().height);
  }
}
