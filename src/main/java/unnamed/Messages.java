package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import com.zerog.ia.installer.util.ExternalPropertyLoader;

/**
 * The runtime's strings. Each locale's table is the Properties resource
 * i18nresources/custom_<locale>, found through the class loader with the fallback
 * lang_CC_var, lang_CC, lang, en. StringResources reads the same tables.
 */
public class Messages {
	private static Locale locale = null;
	/**
	 * One Properties per locale, cached for the run. A locale with no resource at all gets an
	 * empty table, so its keys come back as themselves.
	 */
	private static Hashtable tables = new Hashtable();

	public static void setLocale(Locale l) {
		locale = l;
	}

	/**
	 * Returns the key itself when the table has no such string. Without a set locale, the
	 * installer's override locale is used, then the default locale.
	 */
	public static String getString(String key) {
		Locale l = locale;
		if (l == null)
			l = ExternalPropertyLoader.getOverrideLocale();
		return getString(key, l != null ? l : Locale.getDefault());
	}

	public static String getMessage(String key) {
		return getString(key);
	}

	public static String get(String key) {
		return getString(key);
	}

	public static String getString(String key, Locale l) {
		String s = getLocalizedString(key, l);
		return s != null ? s : key;
	}

	/**
	 * Returns null when the table has no such string.
	 */
	public static String getLocalizedString(String key, Locale l) {
		return getTable(l).getProperty(key);
	}

	private static synchronized Properties getTable(Locale l) {
		Properties table = (Properties) tables.get(l);
		if (table == null) {
			table = new Properties();
			// For de_CH_x the order is de_CH_x, de_CH, de, en. Tables are not merged, so a key
			// missing from de does not fall through to en.
			String[] names = { l.toString(), new Locale(l.getLanguage(), l.getCountry()).toString(), l.getLanguage(), "en" };
			for (int i = 0; i < names.length; i++) {
				InputStream in = Messages.class.getResourceAsStream("/i18nresources/custom_" + names[i]);
				if (in == null)
					continue;
				try {
					table.load(in);
					in.close();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
				// Stops at the first resource found, even when loading it failed.
				break;
			}
			tables.put(l, table);
		}
		return table;
	}
}
