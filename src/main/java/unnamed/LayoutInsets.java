/*
 * Shared Insets constants: five pixels above, or five at the left.
 */
package unnamed;

import java.awt.Insets;

public interface LayoutInsets {
	Insets topInset = new Insets(5, 0, 0, 0);
	Insets leftInset = new Insets(0, 5, 0, 0);
}
