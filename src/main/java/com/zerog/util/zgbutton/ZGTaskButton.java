/*
 * A selectable button that draws itself either from TabButton images or from painted borders. It
 * keeps pressed, mouseOver and selected flags, and it coordinates selection through a
 * TaskButtonGroup so that the group's current selection cannot be deselected. processMouseEvent
 * updates these flags, toggles selection on release through select, and then notifies item
 * listeners and the action listener before passing the event to the superclass. paint reads the
 * flags, together with buttonType and transparent, to choose the image, the border colours and the
 * label position. In some states paint also sets selected back to true.
 */
package com.zerog.util.zgbutton;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import unnamed.ActionButton;
import unnamed.TabButton;
import unnamed.TaskButtonGroup;

public class ZGTaskButton extends ActionButton
  implements ItemSelectable
{
  /**
   * Color.getColor looks up each system property and yields null when the property is absent, so
   * every one of these colours is set only when the matching property is defined.
   */
  public static final Color borderTopColor = Color.getColor("ia.designer.color.button.border.top");

  public static final Color interiorColor = Color.getColor("ia.designer.color.button.interior");

  public static final Color borderBottomColor = Color.getColor("ia.designer.color.button.border.bottom");

  public static final Color highlight1Color = Color.getColor("ia.designer.color.button.highlight1");

  public static final Color highlight2Color = Color.getColor("ia.designer.color.button.highlight2");

  public static final Color mouseOverHighlight1Color = Color.getColor("ia.designer.color.button.mouseover.highlight1");

  public static final Color mouseOverHighlight2Color = Color.getColor("ia.designer.color.button.mouseover.highlight2");

  public TaskButtonGroup group;
  /**
   * Shared by every button built with the two shorter constructors, so all such buttons take part
   * in one selection group.
   */
  public static TaskButtonGroup defaultGroup = new TaskButtonGroup();
  public transient ItemListener itemListener;
  public boolean selectOnClick = true;
  public boolean selected = false;

  public ZGTaskButton()
  {
    this("", new TabButton(), defaultGroup);
  }

  public ZGTaskButton(String label, TabButton e)
  {
    this(label, e, defaultGroup);
  }

  public ZGTaskButton(String label, TabButton e, TaskButtonGroup pane)
  {
    super(label, e);
    this.group = pane;
    if ((this.selected) && (this.group != null)) {
      this.group.setSelection(this);
    }
    // 529 is 512 + 16 + 1, which are the AWT ITEM, MOUSE and COMPONENT event masks; the MOUSE mask
    // is what routes presses and releases to processMouseEvent.
    enableEvents(529L);
    // Focus is requested on every press, even one that processMouseEvent ignores as out of bounds.
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent event)
      {
        ZGTaskButton.this.requestFocus();
      }
    });
  }

  public synchronized void addItemListener(ItemListener listener)
  {
    // The multicaster chains listeners, so a single call in notifyItemListener reaches each
    // registered one; 512 is the ITEM event mask.
    this.itemListener = AWTEventMulticaster.add(this.itemListener, listener);
    enableEvents(512L);
  }

  public Dimension getPreferredSize() {
    // For buttonType 2 the size is the down image's size, or 100 by 30 when there is no TabButton
    // content.
    if (this.buttonType == 2) {
      TabButton t = (TabButton)this.content;
      if (t != null) {
        this.prefHeight = t.getDownImage().getHeight(this);
        this.prefWidth = t.getDownImage().getWidth(this);
      } else {
        this.prefWidth = 100;
        this.prefHeight = 30;
      }
    } else {
      FontMetrics fm = null;
      if (getFont() != null) {
        fm = getFontMetrics(getFont());
      }
      // Other types size to the label, for example a label 40 pixels wide in a font 15 pixels high
      // gives 41 by 17.
      this.prefWidth = (fm.stringWidth(this.label) + 1);
      this.prefHeight = (fm.getHeight() + 2);
    }
    return new Dimension(this.prefWidth, this.prefHeight);
  }

  /**
   * Follows ItemSelectable: returns a one-element array holding the label when selected, and null
   * otherwise.
   */
  public Object[] getSelectedObjects() {
    if (this.selected) {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = this.label;
      return arrayOfObject;
    }
    return null;
  }

  public synchronized boolean isSelected() {
    return this.selected;
  }

  public void paint(Graphics g)
  {
    // These sizes apply only when there is no image content; with content they are replaced by the
    // down image's size.
    int height = getSize().height - 1;
    int width = getSize().width - 1;

    TabButton button = null;

    FontMetrics fm = null;
    if (getFont() != null) {
      fm = getFontMetrics(getFont());
    }

    // The branches test the state in a fixed order: first disabled, then pressed (split by
    // mouseOver and then selected), then mouseOver, then selected, and last the plain up state.
    if (this.buttonType == 2)
    {
      if (this.content != null) {
        button = (TabButton)this.content;
        height = button.getDownImage().getHeight(this);
        width = button.getDownImage().getWidth(this);
      }
      if (!isEnabled())
      {
        if (button != null) {
          g.drawImage(button.getUpImage(), 0, 0, this);
          g.setColor(Color.white);
          // Label baseline worked example: height 30, font height 14 and max descent 3 give 15 + 7
          // - 3 + 1 = 20; the +2 variants sit one pixel lower.
          g.drawString(this.label, 15, height / 2 + fm.getHeight() / 2 - 
            fm.getMaxDescent() + 1);
        }
        else {
          drawTopBorder(borderTopColor, g);
          drawLeftBorder(borderBottomColor, g);
          drawRightBorder(Color.lightGray, g);
          drawBottomBorder(borderBottomColor, g);
        }

        g.setColor(Color.lightGray);
      }
      else {
        setBackground(Color.lightGray);
        if (this.pressed)
        {
          if (this.mouseOver)
          {
            if (this.selected)
            {
              if (button != null) {
                g.drawImage(button.getDownImage(), 0, 0, this);
                // When the button is not transparent, a rounded rectangle inset by 3 pixels covers
                // the image in the background colour before the label is drawn; selected labels
                // start at x 18 rather than 15.
                if (!this.transparent) {
                  g.setColor(getBackground());
                  g.fillRoundRect(3, 3, width - 6, height - 6, 3, 3);
                  g.setColor(Color.white);
                  g.drawString(this.label, 18, height / 2 + fm.getHeight() / 
                    2 - fm.getMaxDescent() + 2);
                }
              }
              else
              {
                drawTopBorder(highlight1Color, g);
                drawLeftBorder(highlight2Color, g);
                drawRightBorder(borderBottomColor, g);
                drawBottomBorder(interiorColor, g);
                g.setColor(Color.white);
                g.drawString(this.label, 18, height / 2 + fm.getHeight() / 
                  2 - fm.getMaxDescent() + 2);
              }

            }
            else
            {
              if (button != null) {
                g.drawImage(button.getDownImage(), 0, 0, this);
                g.setColor(Color.white);
                g.drawString(this.label, 15, height / 2 + fm.getHeight() / 
                  2 - fm.getMaxDescent() + 2);
              }
              else {
                drawTopBorder(highlight1Color, g);
                drawLeftBorder(highlight2Color, g);
                drawRightBorder(borderBottomColor, g);
                drawBottomBorder(interiorColor, g);
                g.setColor(Color.white);
                g.drawString(this.label, 15, height / 2 + fm.getHeight() / 
                  2 - fm.getMaxDescent() + 1);
              }
              // Painting syncs the flag from the group: a button the group reports as its
              // selection is marked selected, so the next repaint draws it in the selected style.
              if (this.group != null && this.group.getSelection() == this) {
                this.selected = true;
              }
            }

          }
          else if (this.selected)
          {
            if (button != null) {
              g.drawImage(button.getDownImage(), 0, 0, this);
              if (!this.transparent) {
                g.setColor(getBackground());
                g.fillRoundRect(3, 3, width - 6, height - 6, 3, 3);
              }
              g.setColor(Color.white);
              g.drawString(this.label, 18, height / 2 + fm.getHeight() / 2 - 
                fm.getMaxDescent() + 2);
            }
            else {
              drawTopBorder(borderTopColor, g);
              drawLeftBorder(borderBottomColor, g);
              drawRightBorder(borderBottomColor, g);
              drawBottomBorder(interiorColor, g);
              g.setColor(Color.white);
              g.drawString(this.label, 18, height / 2 + fm.getHeight() / 2 - 
                fm.getMaxDescent() + 2);
            }

          }
          else
          {
            if (button != null) {
              // Pressed but with the pointer dragged off the button: the alt-down image is drawn.
              g.drawImage(button.getAltDownImage(), 0, 0, this);
              g.setColor(Color.white);
              g.drawString(this.label, 15, height / 2 + fm.getHeight() / 2 - 
                fm.getMaxDescent() + 1);
            }
            else {
              drawTopBorder(borderTopColor, g);
              drawLeftBorder(borderBottomColor, g);
              drawRightBorder(borderBottomColor, g);
              drawBottomBorder(interiorColor, g);
              g.setColor(Color.white);
              g.drawString(this.label, 15, height / 2 + fm.getHeight() / 2 - 
                fm.getMaxDescent() + 1);
            }
            if (this.group != null && this.group.getSelection() == this) {
              this.selected = true;
            }
          }

        }
        else if (this.mouseOver)
        {
          if (this.selected)
          {
            if (button != null) {
              g.drawImage(button.getDownImage(), 0, 0, this);
              if (!this.transparent) {
                g.setColor(getBackground());
                g.fillRoundRect(3, 3, width - 6, height - 6, 3, 3);
              }
              g.setColor(Color.white);
              g.drawString(this.label, 18, height / 2 + fm.getHeight() / 2 - 
                fm.getMaxDescent() + 2);
            }
            else {
              drawTopBorder(mouseOverHighlight1Color, g);
              drawLeftBorder(mouseOverHighlight2Color, g);
              drawRightBorder(interiorColor, g);
              drawBottomBorder(borderBottomColor, g);
              g.setColor(Color.white);
              g.drawString(this.label, 18, height / 2 + fm.getHeight() / 2 - 
                fm.getMaxDescent() + 2);
            }

          }
          else
          {
            if (button != null) {
              // Hover over an unselected button uses the alt-over image.
              g.drawImage(button.getAltOverImage(), 0, 0, this);
              g.setColor(Color.white);
              g.drawString(this.label, 15, height / 2 + fm.getHeight() / 2 - 
                fm.getMaxDescent() + 1);
            }
            else {
              drawTopBorder(highlight1Color, g);
              drawLeftBorder(highlight2Color, g);
              drawRightBorder(borderBottomColor, g);
              drawBottomBorder(interiorColor, g);
              g.setColor(Color.white);
              g.drawString(this.label, 15, height / 2 + fm.getHeight() / 2 - 
                fm.getMaxDescent() + 1);
            }
            if (this.group != null && this.group.getSelection() == this) {
              this.selected = true;
            }
          }

        }
        else if (this.selected)
        {
          if (button != null) {
            g.drawImage(button.getDownImage(), 0, 0, this);
            if (!this.transparent) {
              g.setColor(getBackground());
              g.fillRoundRect(3, 3, width - 6, height - 6, 3, 3);
            }
            g.setColor(Color.white);
            g.drawString(this.label, 18, height / 2 + fm.getHeight() / 2 - 
              fm.getMaxDescent() + 2);
          }
          else {
            drawTopBorder(borderTopColor, g);
            drawLeftBorder(borderBottomColor, g);
            drawRightBorder(interiorColor, g);
            drawBottomBorder(borderBottomColor, g);
            g.setColor(Color.white);
            g.drawString(this.label, 18, height / 2 + fm.getHeight() / 2 - 
              fm.getMaxDescent() + 2);
          }

        }
        else if (button != null) {
          g.drawImage(button.getUpImage(), 0, 0, this);
          g.setColor(Color.white);
          g.drawString(this.label, 15, height / 2 + fm.getHeight() / 2 - 
            fm.getMaxDescent() + 1);
        }
        else {
          drawTopBorder(borderTopColor, g);
          drawLeftBorder(borderBottomColor, g);
          drawRightBorder(borderBottomColor, g);
          drawBottomBorder(interiorColor, g);
          g.setColor(Color.white);
          g.drawString(this.label, 15, height / 2 + fm.getHeight() / 2 - 
            fm.getMaxDescent() + 1);
        }
      }
    }
    else if (this.buttonType == 1)
    {
      // buttonType 1 hands all drawing to the content object.
      this.content.paint(g);
    }
  }

  public void notifyItemListener(ItemEvent event)
  {
    if (this.itemListener != null)
      this.itemListener.itemStateChanged(event);
  }

  public void processMouseEvent(MouseEvent event)
  {
    switch (event.getID())
    {
    case MouseEvent.MOUSE_PRESSED:
      // Bounds are checked against getMinimumSize rather than the current size, and coordinates on
      // the 0 or max edge count as outside, so such a press is ignored.
      if ((event.getX() >= getMinimumSize().width) || (event.getX() <= 0) || (event.getY() <= 0) || 
        (event.getY() >= getMinimumSize().height)) break;
      this.pressed = true;
      repaint();
      break;
    // MOUSE_RELEASED inside the bounds toggles selection, sends ITEM_STATE_CHANGED, then
    // ACTION_PERFORMED with the label as command.
    case MouseEvent.MOUSE_RELEASED:
      if ((event.getX() < getMinimumSize().width) && (event.getX() > 0) && (event.getY() > 0) && (event.getY() < getMinimumSize().height))
      {
        this.pressed = false;
        // select(false) leaves the group's current selection selected, so isSelected is read again
        // afterwards: clicking the group's selected button reports SELECTED, not DESELECTED.
        if (isSelected()) {
          select(false);

          notifyItemListener(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        }
        else
        {
          select(true);

          notifyItemListener(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
        }
        // The action event follows the item event on every release inside the bounds, whether or
        // not the selection changed, and it carries the label as its command.
        if (this.actionListener != null) {
          this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.label));
        }
      }
      // Repaints on every release, including one outside the bounds.
      repaint();
      break;
    case MouseEvent.MOUSE_ENTERED:
      if ((event.getX() < getMinimumSize().width) && (event.getX() > 0) && (event.getY() > 0) && (event.getY() < getMinimumSize().height))
        this.mouseOver = true;
      repaint();
      break;
    case MouseEvent.MOUSE_EXITED:
      if ((event.getX() > getMinimumSize().width) || (event.getX() < 0) || (event.getY() < 0) || (event.getY() > getMinimumSize().height))
        this.mouseOver = false;
      repaint();
      break;
    case MouseEvent.MOUSE_DRAGGED:
      // While dragging, mouseOver tracks whether the pointer is inside, so paint switches between
      // the down and alt-down images.
      if ((event.getX() > getMinimumSize().width) || (event.getX() < 0) || (event.getY() < 0) || (event.getY() > getMinimumSize().height))
        this.mouseOver = false;
      else
        this.mouseOver = true;
      repaint();
      break;
    }

    // Every mouse event is passed on to ActionButton after the local state has been updated.
    super.processMouseEvent(event);
  }

  public synchronized void removeItemListener(ItemListener listener)
  {
    this.itemListener = AWTEventMulticaster.remove(this.itemListener, listener);
  }

  public synchronized void select(boolean selected)
  {
    // With a group, true makes this button the group's selection, while false is turned back into
    // true when this button is already the group's selection; without a group, the argument is
    // applied as given.
    if (this.group != null)
      if (selected)
        this.group.setSelection(this);
      else if (this.group.getSelection() == this) {
        // the group's current selection cannot be deselected
        selected = true;
      }
    setSelected(selected);
    repaint();
  }

  public synchronized void setSelected(boolean selected)
  {
    // Sets the flag directly, without consulting the group and without repainting.
    this.selected = selected;
  }
}
