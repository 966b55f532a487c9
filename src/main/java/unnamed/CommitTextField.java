/*
 * AWT text field that fires an ActionEvent when it loses focus holding text different from what it
 * held on gaining focus, as if Enter had been pressed. setText also resets the committed text, so
 * changes made by code do not trigger the event.
 */
package unnamed;

import java.awt.Color;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class CommitTextField extends TextField
  implements FocusListener
{
  public String committedText;

  public CommitTextField()
  {
    setBackground(Color.white);
    setForeground(Color.black);
    addFocusHandler();
  }

  public CommitTextField(int columns)
  {
    super(columns);
    addFocusHandler();
  }

  public CommitTextField(String text) {
    super(text);
    addFocusHandler();
  }

  public CommitTextField(String text, int columns) {
    super(text, columns);
    addFocusHandler();
  }

  public void focusGained(FocusEvent event)
  {
    // Snapshot that focusLost compares the current text against.
    committedText = getText();
  }

  public void focusLost(FocusEvent event)
  {
    // fire an action event when the text changed while focused
    String text = getText();
    // Example: focus is gained on "abc", the user types "abcd" and focus is lost, so the event's
    // command is "abcd". committedText stays "abc" until the next focus gain.
    if ((committedText == null) || (!committedText.equals(text))) {
      if (text == null) {
        text = "";
      }

      // Going through processEvent reaches the ActionListeners as Enter would.
      processEvent(new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, text));
    }
  }

  public void addFocusHandler()
  {
    addFocusListener(this);
  }

  public void setText(String text)
  {
    super.setText(text);
    committedText = text;
  }
}
