package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * HtmlReader under a second name.
 */
public class HtmlUtil {
	public static String readText(InputStream in) throws IOException {
		// Both names give the same text.
		return HtmlReader.readText(in);
	}
}
