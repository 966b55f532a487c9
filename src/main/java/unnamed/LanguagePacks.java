/*
 * Turns a space-separated list of locales and pack names into an 8-character ISO-8859-1 string
 * with one bit per language, and turns such a string back into selected languages and pack flags.
 * The state is static and shared by all calls: selectedLocales holds the working selection, and
 * selectedBits and bitmask hold the encoded form. selectLocales sets the PackSet flags that
 * describePacks reads.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class LanguagePacks {
	
	/**
	 * A named pack with a selected flag, which describePacks reads.
	 */
	private static class PackSet {
		public final String name;
		public boolean selected;
		
		public PackSet(String name) {
			this.selected = false;
			this.name = name;
		}

		public String getName() {
			return name;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		public void setSelected(boolean s) {
			selected = s;
		}
	}
	
	
	public static final PackSet nonePack = new PackSet("NONE");
	public static final PackSet corePack= new PackSet("CORE_PACK");
	public static final PackSet easternPack = new PackSet("EASTERN_PACK");
	public static final PackSet westernPack= new PackSet("WESTERN_PACK");
	public static final PackSet allPack= new PackSet("ALL_PACKS");
	public static final PackSet otherPack= new PackSet("OTHER_PACKS");
	
	public static final String noneName = nonePack.getName();
	public static final String corePackName = corePack.getName();
	public static final String easternPackName = easternPack.getName();
	public static final String westernPackName = westernPack.getName();
	public static final String allPackName = allPack.getName();
	public static final String packNames[] = {noneName,
		corePackName,
		easternPackName,
		westernPackName,
		allPackName};
	
	public static BitSet selectedBits = new BitSet(64);
	public static byte[] bitmask = new byte[8];
	public static Vector selectedLocales = new Vector();


	/**
	 * A language already present is skipped, so overlapping packs and repeated tokens add it only
	 * once.
	 */
	private static void addLocale(LanguageInfo l) {
		if (!selectedLocales.contains(l)) {
			selectedLocales.addElement(l);
		}
	}
	
	private static void updatePackSets() {
		
		boolean otherSelected = false;
		
		//Check if it's all
		if (selectedLocales.size() == LanguageCatalog.getLanguageList().size()) {
			for (int i = 0; i < selectedLocales.size(); i++) {
				if (selectedLocales.elementAt(i).equals(LanguageCatalog.getLanguageList().elementAt(i))) {
					otherSelected = true;
				} else {
						otherSelected = false;
						break;
				}
			}
		}
		
		
		if (!otherSelected) {
			// For each group, the flag becomes false at the first missing language and true if
			// every language is present; an empty group leaves the flag as it was. Groups 0, 1 and
			// 2 set the core, western and eastern flags.
			Enumeration ls = LanguageCatalog.getLanguagesInGroup(0).elements();
			while (ls.hasMoreElements()) {
				if (!selectedLocales.contains(ls.nextElement())) {
					corePack.setSelected(false);
					break;
				} else {
					corePack.setSelected(true);
				}
			}
			ls = LanguageCatalog.getLanguagesInGroup(1).elements();
			while (ls.hasMoreElements()) {
				if (!selectedLocales.contains(ls.nextElement())) {
					westernPack.setSelected(false);
					break;
				} else {
					westernPack.setSelected(true);
				}
			}
			ls = LanguageCatalog.getLanguagesInGroup(2).elements();
			while (ls.hasMoreElements()) {
				if (!selectedLocales.contains(ls.nextElement())) {
					easternPack.setSelected(false);
					break;
				} else {
					easternPack.setSelected(true);
				}
			}
		} else {
					allPack.setSelected(true);
					corePack.setSelected(true);
					westernPack.setSelected(true);
					easternPack.setSelected(true);
		}
	}

	
	
	private static void parseLocaleList(String list) throws LocaleException {
		LanguageInfo[] allLangs = LanguageCatalog.getLanguages();
		
		StringTokenizer locales = new StringTokenizer(list, " ");
		while (locales.hasMoreTokens()) {
			// Tokens are upper-cased, so pack names match in any case. Locale lower-cases the
			// language part again, so "fr_ca" becomes the locale fr_CA.
			String localeS = locales.nextToken().toUpperCase();
			if (localeS.equals(allPackName)) {
				for (int k = 0; k < allLangs.length; k++) {
					addLocale(allLangs[k]);
				}
			} else if (localeS.equals(corePackName)) {
				for (int k = 0; k < allLangs.length; k++) {
					LanguageInfo l = allLangs[k];
					if (l.isCoreLanguage()) {
						addLocale(l);
					}	
				}
			} else if (localeS.equals(easternPackName)) {
				for (int k = 0; k < allLangs.length; k++) {
					LanguageInfo l = allLangs[k];
					if (l.getGroup() == 2) {
						addLocale(l);
					}
				}
			} else if (localeS.equals(westernPackName)) {
				for (int k = 0; k < allLangs.length; k++) {
					LanguageInfo l = allLangs[k];
					if (l.getGroup() == 1) {
						addLocale(l);
					}
				}
			} else {
				Locale realLocale;
				StringTokenizer localeParts = new StringTokenizer(localeS, "_");
				// Two or three underscore parts give language and country, or language, country
				// and variant. Any other count keeps only the first part, as the language.
				switch (localeParts.countTokens()) {
					case 2:
						realLocale = new Locale(localeParts.nextToken(), localeParts.nextToken());
						break;
					case 3:						
						realLocale = new Locale(localeParts.nextToken(), localeParts.nextToken(), localeParts.nextToken());
						break;
					default:
						realLocale = new Locale(localeParts.nextToken(), "");
						break;
				}
				LanguageInfo l = LanguageCatalog.getLanguage(realLocale);
				
				if (l != null) {
					addLocale(l);
				} else {
					// An unknown locale stops parsing, and the exception names the whole input
					// list.
					throw new LocaleException("Invalid Locale String: " + list);
				}
			}
		}
	}
	
	public static String encodeLocales(String list) throws LocaleException {
		// NONE or a blank list encodes to NONE. Any other list is parsed, set as bits and packed,
		// and selectedLocales is emptied before the encoded text is returned.
		if (!(list.equals(noneName) || (list.trim().equals("")))) {
			parseLocaleList(list); 
			buildBits();
			buildBitmask();
			selectedLocales.removeAllElements();
			// ISO-8859-1 maps each of the 8 bytes to one character, and loadBitmask turns those
			// characters back into the same bytes.
			return new String(bitmask, Charset.forName("ISO-8859-1"));
		} else {
			return noneName;
		}
	}
	
	public static Vector describePacks() {
		Vector v = new Vector(0, 1);
		if (allPack.isSelected()) {
			v.addElement( "All Language Packs");
		} else {

			if (corePack.isSelected()) {
				v.addElement("Core Language Pack");
			}
			if (westernPack.isSelected()) {
				v.addElement("Western Language Pack");
			}
			if (easternPack.isSelected()) {
				v.addElement("Eastern Language Pack");
			}
		}
		return v;
	}
	
	

	public static Vector getLocaleNames() {
		Vector list = new Vector(selectedLocales.size());
		Enumeration e = selectedLocales.elements();
		while (e.hasMoreElements()) {
			LanguageInfo l = (LanguageInfo)e.nextElement();
			list.addElement(l.getName());
		}
		return list;
	}
	
	private static void buildBits() {
		Enumeration e = selectedLocales.elements();
		while (e.hasMoreElements()) {
			LanguageInfo l = (LanguageInfo)e.nextElement();
			selectedBits.set(l.getBitIndex());
		}
	}
	
	// packs the 64 selection bits into 8 bytes, highest bit of each byte first
	private static void buildBitmask() {
		int leftPart = 0;
		for (int i = 0; i < 64; i++) {
			if (i % 8 == 0 && (i != 0)) {
				leftPart++;
			}
			if (selectedBits.get(i)) {
				// Bit i goes into byte i / 8 with value 2^(7 - i % 8): bit 0 is 128 in byte 0, and
				// bit 10 is 32 in byte 1. The compound += narrows the result back to a byte, so
				// 128 is stored as -128 with the same bit pattern.
				bitmask[leftPart] += (int)Math.pow(2, (8 - (i % 8)) - 1);
			}
		}
		
	}
	
	// reverse of buildBitmask: reads the selection bits back from the encoded bytes
	private static void loadBitmask(String mask) {
		int leftPart = 0;
		// The string must hold at least 8 characters. Each byte is tested against the same powers
		// of two that buildBitmask used.
		bitmask =  mask.getBytes(Charset.forName("ISO-8859-1"));
		for (int i = 0; i < 64; i++) {
			if (i % 8 == 0 && (i != 0)) {
				leftPart++;
			}
			int testbit = (int)Math.pow(2, (8 - (i % 8)) - 1); 
			if ((bitmask[leftPart] & testbit) == testbit) {
				selectedBits.set(i);
			}
		}
	}
	
	/**
	 * Each set bit selects every catalog language with that bit index, and English is then added
	 * whatever the bits say.
	 */
	private static void selectLocalesFromBits() {
		LanguageInfo[] allLangs = LanguageCatalog.getLanguages();
		for	(int i = 0; i < 64; i++) {
			if (selectedBits.get(i)) {
				for (int j = 0; j < allLangs.length; j++) {
					LanguageInfo l = allLangs[j];
					if (l.getBitIndex() == i) {
						addLocale(l);
					}
				}
			}
		}
		addLocale(LanguageCatalog.getLanguage(new Locale("en", "", "")));
	}

	public static Vector selectLocales(String LanguageEncoding, boolean full) {

		// NONE or a blank encoding leaves the current selection and pack flags as they are.
		if (!(LanguageEncoding.equals(noneName) || (LanguageEncoding.trim().equals("")))) {
			loadBitmask(LanguageEncoding);
			selectLocalesFromBits();
			updatePackSets();
		}
		if (full) {
			Enumeration llist = selectedLocales.elements();
			int localeIndex = 0;
			while (llist.hasMoreElements()) {
				LanguageInfo l = (LanguageInfo)llist.nextElement();
			}
		}
		// The shared static vector itself is returned, so later calls that change the selection
		// also change what callers hold.
		return selectedLocales;

	}


}
