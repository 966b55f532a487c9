package unnamed;

import java.awt.Panel;

/**
 * CardPanel is an extended Panel with an associated CardSwitcher layout manager.
 * The showCard(String name) method is a simple convenience function.
 * @see CardSwitcher
 */
public class CardPanel extends Panel
{
    public CardSwitcher cardLayout;

    public CardPanel() 
    {
        // The field is set in the same call, so showCard drives the manager this panel lays out
        // with.
        setLayout( cardLayout = new CardSwitcher() );
    }

    /**
     * Shows the card with identification string  <code>name</code>.
     **/
    public void showCard( String name )
    {
        cardLayout.show( this, name );
    }

}
