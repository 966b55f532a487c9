package unnamed;

/**
 * The card layout of the wizard and its panels; all of it is java.awt.CardLayout's.
 */
public class CardSwitcher extends java.awt.CardLayout {
}
