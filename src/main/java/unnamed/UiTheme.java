package unnamed;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Colours of the installer frame.
 */
public class UiTheme {

	/**
	 * The desktop's control colour, so the frame matches native dialogs.
	 */
	public static Color getBackgroundColor() {
		return SystemColor.control;
	}
}
