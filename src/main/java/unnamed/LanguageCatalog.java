/*
 * Builds the installer's language table once, on first use, from the two parallel arrays NAMES and
 * GROUPS, and serves lookups from it. Each entry's position is both its bit index and the index of
 * its group. getLanguageList and getLanguagesInGroup copy entries from that table into a new
 * Vector, and getLanguage matches a locale against it in two passes.
 */
package unnamed;

import java.util.Locale;
import java.util.Vector;

/**
 * The languages the installer knows, each with its bit index and pack group.
 */
public class LanguageCatalog {
    /**
     * Position matters: entry i gets bit index i and takes its group from GROUPS[i], so both
     * arrays must keep the same length and order.
     */
    public static final String[] NAMES = {
        "en", "fr", "de", "it", "es", "ja",
        "pt_BR", "pt", "nl", "sv", "da", "no", "fi",
        "zh_CN", "zh_TW", "ko", "ru", "pl", "cs", "hu"};
    public static final int[] GROUPS = {
        0, 0, 0, 0, 0, 0,
        1, 1, 1, 1, 1, 1, 1,
        2, 2, 2, 2, 2, 2, 2};
    /**
     * Null until the first getLanguages call fills it; every other method goes through that call.
     */
    public static LanguageInfo[] languages;

    public static LanguageInfo[] getLanguages() {
        if (languages == null) {
            languages = new LanguageInfo[NAMES.length];
            for (int i = 0; i < NAMES.length; i++) {
                int u = NAMES[i].indexOf('_');
                // Splits at the first underscore, so "pt_BR" becomes language "pt" with country
                // "BR", while "en" gets an empty country.
                Locale l = u < 0 ? new Locale(NAMES[i], "") : new Locale(NAMES[i].substring(0, u), NAMES[i].substring(u + 1));
                languages[i] = new LanguageInfo(l, i, GROUPS[i]);
            }
        }
        return languages;
    }

    public static Vector getLanguageList() {
        Vector v = new Vector();
        LanguageInfo[] all = getLanguages();
        for (int i = 0; i < all.length; i++) {
            v.addElement(all[i]);
        }
        return v;
    }

    public static Vector getLanguagesInGroup(int group) {
        Vector v = new Vector();
        LanguageInfo[] all = getLanguages();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getGroup() == group) {
                v.addElement(all[i]);
            }
        }
        return v;
    }

    /**
     * The language with this exact locale, else the one with its language alone; null when
     * unknown.
     */
    public static LanguageInfo getLanguage(Locale locale) {
        LanguageInfo[] all = getLanguages();
        for (int i = 0; i < all.length; i++) {
            if (all[i].locale.equals(locale)) {
                return all[i];
            }
        }
        // The fallback compares each full name with the requested language alone. A request for
        // pt_PT has no exact match, so it finds the "pt" entry. A request for zh_HK returns null,
        // because "zh_CN" and "zh_TW" never equal "zh".
        for (int i = 0; i < all.length; i++) {
            if (all[i].getName().equals(locale.getLanguage())) {
                return all[i];
            }
        }
        return null;
    }
}
