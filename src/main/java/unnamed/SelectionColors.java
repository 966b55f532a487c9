package unnamed;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * The colours of a highlighted list entry.
 */
public class SelectionColors {
	/**
	 * System colours, so the highlight follows the desktop's scheme.
	 */
	public static Color highlightBackground() {
		return SystemColor.textHighlight;
	}

	public static Color highlightForeground() {
		return SystemColor.textHighlightText;
	}
}
