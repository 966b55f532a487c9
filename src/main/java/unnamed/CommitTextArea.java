package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
  A text area visual component.
  The ActionListener is notified when the focus is lost
  and the text has changed.
  Use addActionListener to register interest.
*/
public
class CommitTextArea extends TextArea
implements FocusListener {
  /**
    The text when focus was gained.
    Compared to text when focus is lost. If different, ActionListeners notified.
  */
  public String lastText;

  /**
    Action Listener.
  */
  public transient ActionListener actionListener;

  /**
    Creates an text area.
  */
  public CommitTextArea() {
    super();
    setBackground(Color.white);
    setForeground(Color.black);
    installFocusListener();
  }

  public CommitTextArea(String text, int rows, int columns,
                  int scrollbars) {
    super(text, rows, columns, scrollbars);
    installFocusListener();
  }

  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void focusGained(FocusEvent event) {
    // This snapshot is compared in focusLost. setText also updates it, so programmatic changes do
    // not count as edits.
    lastText = getText();
  }

  public void focusLost(FocusEvent event) {
    String t = getText();
    // Fires only if the text differs from the snapshot, and the event's command string is the new
    // text. lastText must already be set by focusGained or setText.
    if (lastText.equals(t) == false && actionListener != null)
      actionListener.actionPerformed(new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, t));
  }

  public void installFocusListener() {
    addFocusListener(this);
  }

  public void setText(String text) {
    super.setText(text);
    lastText = text;
  }
}
