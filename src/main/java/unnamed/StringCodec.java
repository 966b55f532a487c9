package unnamed;

/**
 * Escapes strings for a quoted CSV token and back. Quotes, commas,
 * backslashes and characters outside printable ASCII become a backslash, 'u'
 * and four hex digits; the empty string becomes a backslash and '-', so that
 * the token is never empty.
 */
public class StringCodec {

    private StringCodec() {
    }

    public static String encode(String s) {
        if (s.length() == 0) {
            return "\\-";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == ',' || c == '\\' || c < 0x20 || c > 0x7e) {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Undoes encode; other text is left as it is.
     */
    public static String decode(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The \- token stands for the empty string, so it adds nothing wherever it occurs.
            if (c == '\\' && s.startsWith("-", i + 1)) {
                i++;
            } else if (c == '\\' && s.startsWith("u", i + 1) && i + 6 <= s.length() && isHex(s.substring(i + 2, i + 6))) {
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                // Skips the 'u' and the four digits; the loop's own step passes the sixth
                // character.
                i += 5;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.digit(s.charAt(i), 16) == -1) {
                return false;
            }
        }
        return true;
    }
}
