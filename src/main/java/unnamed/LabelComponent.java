/*
 * Lightweight AWT label with two modes chosen by kind. Kind 1 paints its own text, with an
 * optional light-gray fill, a raised bevel and left, centre or right alignment. Kind 2 holds an
 * AWT Label made from the text and hands painting and sizing to it. Component events are enabled
 * so that resizes reach processComponentEvent, which keeps the size at least the stored width and
 * height.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.ComponentEvent;

public class LabelComponent
    extends java.awt.Component
{
  /**
   * When true, kind 1 skips the background fill and bevel and paints only the text.
   */
  public boolean     transparent;
  public String      text;
  public Font        labelFont = getFont();
  public int         height = 0;
  public int         width = 0;
  /**
   * prefWidth and prefHeight stay -1 in this class, so getPreferredSize re-measures the text on
   * every call.
   */
  public int         prefWidth = -1;
  public int         prefHeight = -1;
  public int         kind;
  public Component   component;
  /**
   * 1 aligns the text left, 3 centres it, and any other value aligns it right.
   */
  public int         alignment = 1;
  public boolean     raised = false;

  /**
   * The no-argument and one-argument forms make a transparent kind 1 label.
   */
  public LabelComponent()
  {
    this("");
  }

  public LabelComponent(String label) {
    this(label, true);
  }

  /**
   * setText runs before setKind so that a kind 2 Label is created with the text. Mask 1 passed to
   * enableEvents is COMPONENT_EVENT_MASK.
   */
  public LabelComponent(String label, int labelKind, boolean isTransparent) { setText(label);
    setKind(labelKind);
    setTransparent(isTransparent);
    enableEvents(1L);
    if (getParent() != null) {
      setFont(getParent().getFont());
    }
  }

  public LabelComponent(String label, boolean isTransparent) {
    this(label, 1, isTransparent);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getPreferredSize() {
    // The kind 1 size is the text width and the font height, each plus 5 pixels: text 40 wide in a
    // 15-pixel font gives 45x20. Without a font it is 100x20.
    if (kind == 1) {
      Font font = getFont();
      if (font != null) {
        if ((prefWidth == -1) || (prefHeight == -1)) {
          if (text != null) {
            FontMetrics metrics = getFontMetrics(font);
            width = (metrics.stringWidth(text) + 5);
            height = (metrics.getHeight() + 5);
          }
        }
      }
      else {
        width = 100;
        height = 20;
      }

      return new Dimension(width, height);
    }

    return component.getSize();
  }

  public void paint(Graphics graphics) {
    // i and j are the last pixel column and row, one less than the width and height.
    int i = getSize().width - 1;
    int j = getSize().height - 1;
    Font font = getFont();
    FontMetrics metrics = null;

    if (font != null) {
      metrics = getFontMetrics(font);
      graphics.setFont(font);
    }
    if (kind == 1) {
      setBackground(Color.lightGray);
      if (!transparent) {
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, i - 1, j - 1);

        // The bevel puts brighter lines on the top and left edges and darker lines on the bottom
        // and right, so the label looks raised.
        if (raised) {
          graphics.setColor(getBackground().brighter().brighter());
          graphics.drawLine(1, 1, i - 1, 1);
          graphics.drawLine(1, 1, 1, j);
          graphics.setColor(getBackground().darker());
          graphics.drawLine(0, j - 1, i, j - 1);
          graphics.drawLine(i - 1, 1, i - 1, j - 1);
          graphics.drawLine(1, j, i - 1, j);
          graphics.setColor(getBackground());
          graphics.drawLine(i, j, i, j);
          graphics.drawLine(i, 1, i, j);
        }
      }

      graphics.setColor(getForeground());

      if (alignment == 1) {
        if (raised) {
          graphics.setColor(getBackground().brighter());
          // The baseline centres the font height vertically: with j 19, height 16 and max descent
          // 4 it is 9 + 8 - 4 + 1 = 14. When raised, a brighter copy is drawn first, one pixel
          // right and down.
          graphics.drawString(text, 2, j / 2 + metrics.getHeight() / 2 - metrics.getMaxDescent() + 2);
        }

        graphics.setColor(getForeground());
        graphics.drawString(text, 1, j / 2 + metrics.getHeight() / 2 - metrics.getMaxDescent() + 1);
      }
      else if (alignment == 3) {
        if (raised) {
          graphics.setColor(getBackground().brighter());
          // Centred text starts half the string width left of the midpoint, and its baseline sits
          // one pixel lower than in the left and right cases.
          graphics.drawString(text, i / 2 - metrics.stringWidth(text) / 2 + 1, j / 2 + metrics.getHeight() / 2 - metrics.getMaxDescent() + 3);
        }

        graphics.setColor(getForeground());
        graphics.drawString(text, i / 2 - metrics.stringWidth(text) / 2, j / 2 + metrics.getHeight() / 2 - metrics.getMaxDescent() + 2);
      }
      else {
        if (raised) {
          graphics.setColor(getBackground().brighter());
          graphics.drawString(text, i - metrics.stringWidth(text), j / 2 + metrics.getHeight() / 2 - metrics.getMaxDescent() + 2);
        }

        graphics.setColor(getForeground());
        graphics.drawString(text, i - metrics.stringWidth(text) - 1, j / 2 + metrics.getHeight() / 2 - metrics.getMaxDescent() + 1);
      }
    }
    else if (kind == 2)
      component.paint(graphics);
  }

  public void processComponentEvent(ComponentEvent event)
  {
    // Never shrink below the stored size
    if (event.getID() == ComponentEvent.COMPONENT_RESIZED) {
      if (kind == 1) {
        // For kind 1 the stored size becomes the new size less one, so the checks that follow keep
        // the current size. Other kinds compare against the width and height stored earlier.
        width = (getSize().width - 1);
        height = (getSize().height - 1);
      }

      if (getSize().width < width) {
        if (getSize().height < height)
          setSize(width, height);
        else
          setSize(width, getSize().height);
      }
      else if (getSize().height < height)
        setSize(getSize().width, height);
      else
        setSize(getSize().width, getSize().height);
    }
  }

  public void setEnabled(boolean enabled)
  {
    // Disabled is shown by a light-gray foreground, which paint uses for the text.
    setForeground(enabled ? Color.black : Color.lightGray);
    super.setEnabled(enabled);
    repaint();
  }

  public void setFont(Font font) {
    labelFont = font;

    super.setFont(font);
    repaint();
  }

  public void setText(String value) {
    text = value;
    repaint();
  }

  public void setTransparent(boolean value) {
    transparent = value;
    repaint();
  }

  /**
   * Kind 2 gets a new Label from the current text; setText does not update that Label afterwards.
   */
  public void setKind(int value) {
    kind = value;
    if (value == 2)
      component = new Label(text);
    else
      component = null;
  }
}
