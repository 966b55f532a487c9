/*
 * Keeps at most one TriStateCheckBox of a group selected. Selecting a box unchecks the previous
 * holder and checks the new one.
 */
package unnamed;

public class CheckboxGroup2
{
  public TriStateCheckBox selected = null;

  public TriStateCheckBox getSelected() {
    return selected;
  }

  public TriStateCheckBox getSelectedCheckbox() {
    return getSelected();
  }

  public synchronized void setSelected(TriStateCheckBox checkbox) {
    // A box whose group field points elsewhere is ignored, and the selection stays as it was.
    if ((checkbox != null) && (checkbox.group != this)) {
      return;
    }

    TriStateCheckBox previous = selected;
    selected = checkbox;

    // selected is updated first, so previous.setChecked(false) no longer sees previous as the
    // selection and does not force it back to checked.
    if ((previous != null) && (previous != checkbox)) {
      previous.setChecked(false);
    }

    if ((checkbox != null) && (previous != checkbox) && (!checkbox.isChecked()))
    {
      // setState is used rather than setChecked, because setChecked on a grouped box would call
      // select again.
      checkbox.setState(true);
    }
  }

  public synchronized void select(TriStateCheckBox checkbox) {
    setSelected(checkbox);
  }

  public String toString() {
    return getClass().getName() + "[selectedCheckbox=" + selected + "]";
  }
}
