/*
 * Lightweight AWT check box that draws itself: a square box with a tick when group is null, or a
 * round radio button when it belongs to a CheckboxGroup2. Mouse presses and releases update
 * pressed and hovered. A release inside an enabled box toggles it through setChecked and then
 * sends an ItemEvent to the listeners added with addItemListener. setChecked and
 * CheckboxGroup2.setSelected work together so that in a group only the selected box stays checked,
 * and clicking it cannot uncheck it.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TriStateCheckBox extends Component
  implements ItemSelectable
{
  /**
   * This class's own enabled flag, read by paint and by release handling.
   */
  public boolean enabled;
  public boolean state;
  /**
   * pressed is true from a press on the box until the next release. hovered records whether the
   * last mouse event fell inside the bounds.
   */
  public boolean pressed;
  public boolean hovered;
  public String label;
  public CheckboxGroup2 group;
  /**
   * Set by setEnabled so that the next paint clears the area before redrawing.
   */
  public boolean needsClear;
  /**
   * Multicaster chain maintained by addItemListener and removeItemListener.
   */
  public transient ItemListener itemListener;
  /**
   * When non-null, it receives mouseClicked on each completed click.
   */
  public transient MouseListener mouseListener;

  public TriStateCheckBox()
  {
    this("", false, null);
  }

  public TriStateCheckBox(String text) {
    this(text, false, null);
  }

  public TriStateCheckBox(String text, CheckboxGroup2 checkboxGroup, boolean checked)
  {
    this(text, checked, checkboxGroup);
  }

  public TriStateCheckBox(String text, boolean checked) {
    this(text, checked, null);
  }

  public TriStateCheckBox(String text, boolean checked, CheckboxGroup2 checkboxGroup)
  {
    enabled = true;

    pressed = false;
    hovered = false;

    needsClear = false;

    label = text;
    state = checked;
    group = checkboxGroup;
    if (getParent() != null) {
      setFont(getParent().getFont());
    }

    // group is assigned above before select(this), because CheckboxGroup2.setSelected ignores
    // boxes whose group field differs.
    if ((checked) && (checkboxGroup != null)) {
      checkboxGroup.select(this);
    }

    // Masks 16 and 32 are MOUSE_EVENT_MASK and MOUSE_MOTION_EVENT_MASK, so mouse events reach
    // processEvent even with no listeners added.
    enableEvents(16L);
    enableEvents(32L);
  }

  public void addItemListener(ItemListener listener)
  {
    itemListener = AWTEventMulticaster.add(itemListener, listener);
    // 512 is ITEM_EVENT_MASK.
    enableEvents(512L);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getPreferredSize()
  {
    if (getFont() != null) {
      FontMetrics metrics = getFontMetrics(getFont());
      // The width leaves 30 pixels beside the label for the box and spacing; the height is fixed
      // at 21.
      return new Dimension(metrics.stringWidth(label) + 30, 21);
    }

    return new Dimension(100, 21);
  }

  /**
   * Returns the label in a one-element array when checked, and null otherwise.
   */
  public Object[] getSelectedObjects()
  {
    if (state) {
      Object[] selectedObjects = new Object[1];
      selectedObjects[0] = label;
      return selectedObjects;
    }
    return null;
  }

  public boolean isChecked()
  {
    return state;
  }

  public boolean updateHover(MouseEvent event)
  {
    // Bounds are inclusive: for a box 50 wide, x values 0 to 50 count as inside.
    hovered = ((event.getX() >= 0) && (event.getX() <= getSize().width) && (event.getY() >= 0) && (event.getY() <= getSize().height));

    return hovered;
  }

  public void paint(Graphics graphics) {
    Color white = Color.white;
    Color lightGray = Color.lightGray;
    Color gray = Color.gray;
    Color black = Color.black;

    // Clears the area so that a box is redrawn from scratch after setEnabled.
    if (needsClear) {
      graphics.clearRect(0, 0, getSize().width - 1, getSize().height - 1);

      needsClear = false;
    }

    if (group == null)
    {
      // square check box
      graphics.setColor(gray);
      graphics.fillRect(0, 2, 15, 1);
      graphics.fillRect(0, 2, 1, 15);

      graphics.setColor(white);
      graphics.fillRect(0, 17, 16, 1);
      graphics.fillRect(15, 2, 1, 16);

      graphics.setColor(black);
      graphics.fillRect(1, 3, 13, 1);
      graphics.fillRect(1, 3, 1, 13);

      graphics.setColor(enabled ? lightGray : gray);
      graphics.fillRect(14, 3, 1, 14);
      graphics.fillRect(1, 16, 14, 1);

      // The face is white while enabled, except when pressed with the pointer inside; then it
      // turns light gray, like a disabled box.
      if (((enabled) && (!pressed)) || ((enabled) && (pressed) && (!hovered)))
      {
        graphics.setColor(white);
      }
      else
      {
        graphics.setColor(lightGray);
      }

      graphics.fillRect(2, 4, 12, 12);

      // Seven one-pixel columns form the tick inside the 12x12 face that starts at (2, 4).
      if (state) {
        graphics.setColor(black);
        graphics.fillRect(5, 8, 1, 3);
        graphics.fillRect(6, 9, 1, 3);
        graphics.fillRect(7, 10, 1, 3);
        graphics.fillRect(8, 9, 1, 3);
        graphics.fillRect(9, 8, 1, 3);
        graphics.fillRect(10, 7, 1, 3);
        graphics.fillRect(11, 6, 1, 3);
      }
    }
    else {
      // round radio button when part of a group
      graphics.setColor(gray);
      graphics.fillRect(3, 14, 1, 1);
      graphics.fillRect(2, 12, 1, 2);
      graphics.fillRect(1, 7, 1, 6);
      graphics.fillRect(2, 6, 1, 2);
      graphics.fillRect(3, 5, 1, 1);
      graphics.fillRect(4, 4, 2, 1);
      graphics.fillRect(5, 3, 6, 1);
      graphics.fillRect(10, 4, 2, 1);
      graphics.fillRect(12, 5, 1, 1);

      graphics.setColor(lightGray);
      graphics.fillRect(13, 6, 1, 2);
      graphics.fillRect(14, 7, 1, 6);
      graphics.fillRect(13, 12, 1, 2);
      graphics.fillRect(12, 14, 1, 1);
      graphics.fillRect(10, 15, 2, 1);
      graphics.fillRect(5, 16, 6, 1);
      graphics.fillRect(4, 15, 2, 1);

      graphics.setColor(black);
      graphics.fillRect(3, 12, 1, 2);
      graphics.fillRect(2, 8, 1, 4);
      graphics.fillRect(3, 6, 1, 2);
      graphics.fillRect(4, 5, 2, 1);
      graphics.fillRect(6, 4, 4, 1);
      graphics.fillRect(10, 5, 2, 1);

      graphics.setColor(gray);
      graphics.fillRect(12, 6, 1, 2);
      graphics.fillRect(13, 8, 1, 4);
      graphics.fillRect(12, 12, 1, 2);
      graphics.fillRect(10, 14, 2, 1);
      graphics.fillRect(6, 15, 4, 1);
      graphics.fillRect(4, 14, 2, 1);

      if (((enabled) && (!pressed)) || ((enabled) && (pressed) && (!hovered)))
      {
        graphics.setColor(white);
      }
      else
      {
        graphics.setColor(lightGray);
      }

      graphics.fillRect(6, 5, 4, 10);
      graphics.fillRect(3, 8, 3, 4);
      graphics.fillRect(10, 8, 3, 4);
      graphics.fillRect(4, 6, 2, 2);
      graphics.fillRect(10, 6, 2, 2);
      graphics.fillRect(4, 12, 2, 2);
      graphics.fillRect(10, 12, 2, 2);

      // A filled dot marks the checked radio button.
      if (state) {
        graphics.setColor(Color.black);
        graphics.fillRect(6, 7, 4, 6);
        graphics.fillRect(5, 8, 1, 4);
        graphics.fillRect(10, 8, 1, 4);
      }

    }

    Font font = getFont();

    if (font != null) {
      getFontMetrics(font);

      graphics.setFont(font);

      // A disabled label is drawn in white one pixel right and down, then in gray on top, giving
      // an engraved look.
      if (enabled) {
        graphics.setColor(getForeground());

        graphics.drawString(label, 20, 14);
      } else {
        graphics.setColor(white);

        graphics.drawString(label, 21, 15);

        graphics.setColor(gray);

        graphics.drawString(label, 20, 14);
      }
    }
  }

  public String paramString()
  {
    String str = super.paramString();

    String currentLabel = label;

    if (currentLabel != null) {
      str = str + ",label=" + currentLabel;
    }

    return str + ",state=" + state;
  }

  public void processEvent(AWTEvent event)
  {
    // Every MouseEvent, motion events included, goes to processMouseEvent, so MOUSE_DRAGGED is
    // handled in its switch. Item events go straight to the listeners.
    if ((event instanceof ItemEvent)) {
      fireItemEvent((ItemEvent)event);
      return;
    }
    if ((event instanceof MouseEvent)) {
      processMouseEvent((MouseEvent)event);
      return;
    }
    super.processEvent(event);
  }

  public void fireItemEvent(ItemEvent event)
  {
    if (itemListener != null)
      itemListener.itemStateChanged(event);
  }

  public void processMouseEvent(MouseEvent event)
  {
    boolean wasHovered;
    switch (event.getID()) {
    case MouseEvent.MOUSE_PRESSED:
      requestFocus();
      pressed = true;
      updateHover(event);
      repaint();
      break;
    case MouseEvent.MOUSE_RELEASED:
      // A release counts only after a press on this box. pressed is cleared first so that the face
      // repaints in its normal colour.
      if (pressed)
      {
        pressed = false;

        // Releasing outside the bounds cancels the click, so nothing is toggled or fired.
        if (!updateHover(event)) {
          repaint();
        }
        else if (enabled) {
          if (mouseListener != null) {
            mouseListener.mouseClicked(event);
          }

          // In a group the selected box stays checked, so clicking it again fires SELECTED again.
          setChecked(!state);

          if (state)
            fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
          else {
            fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.DESELECTED));
          }

          updateHover(event);
          repaint();
        }
      }
      break;
    case MouseEvent.MOUSE_DRAGGED:
      wasHovered = hovered;
      // Repaints only when the pointer crosses the edge during a drag, so the pressed face follows
      // the pointer.
      if (wasHovered != updateHover(event))
        repaint();
      break;
    default:
      break;
    }

    // Passes every event on, so registered MouseListeners are still notified.
    super.processMouseEvent(event);
  }

  public void removeItemListener(ItemListener listener)
  {
    itemListener = AWTEventMulticaster.remove(itemListener, listener);
  }

  /**
   * Leaving clears the old group's selection when this box held it.
   */
  public void setGroup(CheckboxGroup2 checkboxGroup)
  {
    CheckboxGroup2 oldGroup = group;
    synchronized (this) {
      group = checkboxGroup;
    }
    // A checked box that joins a group which already has another selection is unchecked. Otherwise
    // it becomes the group's selection.
    if ((checkboxGroup != null) && (state)) {
      if ((checkboxGroup.getSelectedCheckbox() != null) && (checkboxGroup.getSelectedCheckbox() != this))
        setState(false);
      else
        checkboxGroup.select(this);
    }
    // group already holds the new group here. So when select(null) unchecks this box through
    // setChecked, a box that is now selected in its new group stays checked.
    if ((oldGroup != null) && (oldGroup != checkboxGroup) && (oldGroup.getSelectedCheckbox() == this)) {
      oldGroup.select(null);
    }
  }

  public void setEnabled(boolean value)
  {
    // Kept in this class's own field; Component.setEnabled is not called.
    enabled = value;
    if (isVisible()) {
      needsClear = true;
      repaint();
    }
  }

  public void setChecked(boolean checked)
  {
    CheckboxGroup2 currentGroup = group;
    // Applies group rules before writing the state. select(this) unchecks the previous holder and
    // may already set the state, which setState below sets again.
    if (currentGroup != null) {
      if (checked)
        currentGroup.select(this);
      else if (currentGroup.getSelectedCheckbox() == this)
      {
        // the selected member of a group cannot be unchecked
        checked = true;
      }
    }
    setState(checked);
  }

  /**
   * Writes the state with no group rules. CheckboxGroup2 uses it to check the new selection
   * without calling back into select.
   */
  public synchronized void setState(boolean value) {
    state = value;
    if (isVisible())
      repaint();
  }
}
