package unnamed;

import java.util.Locale;

/**
 * A language the installer can be built for: its locale name, its bit in the language mask (0 to
 * 63) and its pack group (0 core, 1 western, 2 eastern).
 */
public class LanguageInfo {
    public Locale locale;
    public int bitIndex;
    public int group;

    public LanguageInfo(Locale locale, int bitIndex, int group) {
        this.locale = locale;
        this.bitIndex = bitIndex;
        this.group = group;
    }

    /**
     * The Locale.toString form, for example "pt_BR" or "en".
     */
    public String getName() {
        return locale.toString();
    }

    public int getBitIndex() {
        return bitIndex;
    }

    public int getGroup() {
        return group;
    }

    public boolean isCoreLanguage() {
        return group == 0;
    }

    /**
     * Equal by locale alone; bit index and group are not compared, which keeps this in step with
     * hashCode.
     */
    public boolean equals(Object o) {
        return o instanceof LanguageInfo && ((LanguageInfo)o).locale.equals(locale);
    }

    public int hashCode() {
        return locale.hashCode();
    }
}
