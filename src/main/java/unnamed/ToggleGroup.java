/*
 * Tracks which ImageButton of a set is selected. Buttons join through incrementHold when given the
 * group, and select records the new button and pushes selection state back into the buttons.
 */
package unnamed;

public class ToggleGroup
{
    public ImageButton selectedButton = null;
    /**
     * Counts buttons that have joined through setGroup; exactly one switches select to toggle
     * behaviour.
     */
    public int         holdCount      = 0;

    public ToggleGroup() { }

    public void incrementHold()
    {
        holdCount++;
    }

    public ImageButton getSelectedButton()
    {
        return selectedButton;
    }

    public ImageButton getActiveButton()
    {
        return this.getSelectedButton();
    }

    public synchronized void select(ImageButton b)
    {
        // A button belonging to another group is refused and the selection is left as it was.
        if (    null != b 
             && b.group != this)
        {
            System.out.println("justLeaving");
            return;
        }
        
        ImageButton justLeaving = selectedButton;
        selectedButton = b;
        
        // With any count but one, selecting behaves like radio buttons: the previous button is
        // turned off and the new one on.
        if (holdCount != 1)
        {
            if (   null != justLeaving 
                && justLeaving != b)
            {
                justLeaving.setSelected(false);
            }
            
            if (   b != null 
                && justLeaving != b 
                && !b.isSelected())
            {
                b.updateSelection(true);
            }
        }
        else
        {
            //Turn button off
            if (justLeaving == b || b == null)
            {
                // With a single button, selecting it again or selecting null turns it off and
                // clears the selection.
                if (justLeaving != null)
                {
                    justLeaving.updateSelection(false);
                }
                selectedButton = null;
            }
            //Turn button on
            else
            {
                b.updateSelection(true);
            }
        }
    }/*End select*/

    /**
     * Delegates to select(ImageButton).
     */
    public synchronized void  toggle(ImageButton b)
    {
        select(b);
    }
}
