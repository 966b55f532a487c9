package unnamed;

import java.util.Locale;

/**
 * Whether the installer can show a locale: the language catalog knows it.
 */
public class LocaleSupport {
    public Locale locale;

    public LocaleSupport(Locale locale) {
        this.locale = locale;
    }

    public static LocaleSupport forLocale(Locale locale) {
        return new LocaleSupport(locale);
    }

    /**
     * This is also true when only the language matches, for example fr_CA through "fr".
     */
    public boolean isAvailable() {
        return LanguageCatalog.getLanguage(locale) != null;
    }
}
