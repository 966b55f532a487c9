/*
 * Reads the whole stream into memory, then makes a single pass over it, copying plain characters,
 * turning recognised tags into line breaks and entities into characters, and keeping other markup
 * as written.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns an HTML stream into plain text for a TextArea: tags are dropped, br and p become line
 * breaks and character entities are decoded.
 */
public class HtmlReader {
	public static String readText(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n = in.read(buf); n > 0; n = in.read(buf))
			bytes.write(buf, 0, n);
		// The bytes are decoded with the platform's default charset.
		String html = bytes.toString();
		StringBuffer out = new StringBuffer();
		int i = 0;
		while (i < html.length()) {
			char c = html.charAt(i);
			if (c == '<') {
				int end = html.indexOf('>', i);
				// A '<' with no closing '>' ends the output there, dropping the rest of the text.
				if (end < 0)
					break;
				String tag = html.substring(i + 1, end).trim().toLowerCase();
				if (tag.startsWith("br") || tag.equals("p") || tag.startsWith("p ") || tag.equals("/p"))
					out.append('\n');
				i = end + 1;
			} else if (c == '&') {
				int end = html.indexOf(';', i);
				// An '&' without a ';' within eight characters, as in "A & B", is copied as a
				// plain character.
				if (end < 0 || end - i > 8) {
					out.append(c);
					i++;
					continue;
				}
				String name = html.substring(i + 1, end);
				if (name.equals("lt"))
					out.append('<');
				else if (name.equals("gt"))
					out.append('>');
				else if (name.equals("amp"))
					out.append('&');
				else if (name.equals("quot"))
					out.append('"');
				else if (name.equals("nbsp"))
					out.append(' ');
				else if (name.startsWith("#")) {
					try {
						// Only decimal references work: "&#65;" gives 'A', while "&#x41;" fails to
						// parse and is kept as written.
						out.append((char) Integer.parseInt(name.substring(1)));
					} catch (NumberFormatException e) {
						out.append(html.substring(i, end + 1));
					}
				} else
					out.append(html.substring(i, end + 1));
				i = end + 1;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}
}
