/*
 * Manages per-locale string tables stored as "custom_<locale>" properties files for an installer.
 * The constructor picks the current locale. loadProperties fills the strings lazily, either from
 * the locale file on disk or from bundled resources layered over English. getString and setString
 * read and edit them, and save or a locale switch writes edits back. parseLocales turns "custom_"
 * file or zip entry names into Locale objects, which feed getAvailableLocales, getResourcePath and
 * the build file lists. unifyBuildDynamicFiles rewrites each built design-time locale file so it
 * carries every key of the English file. The override locale and the design-time locale cache are
 * static and shared by all instances.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ScriptObject;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import unnamed.SortKeyProvider;
import unnamed.Messages;
import unnamed.VariableAccessor;
import unnamed.ClassInfoRegistry;
import unnamed.FileUtil;
import unnamed.LanguagePacks;
import unnamed.ZipFileReader;
import unnamed.LocaleSupport;

public class ExternalPropertyLoader {
    /*
    * Host installer for this external property loader.
    */
    public Installer installer = null;

    /**
     * Strings for the current locale; null until loadProperties runs and set back to null by
     * setCurrentLocale, which makes the next read load the new locale.
     */
    public Properties properties = null;
    /**
     * Set by setString and cleared by a successful save, a load or a locale switch; save writes
     * only while it is true.
     */
    public boolean dirty = false;
    public static final String fileSeparator = System.getProperty("file.separator");
    /**
     * First character of the platform separator, which toPlatformPath substitutes for both '/' and
     * '\\'.
     */
    public static final char separatorChar = fileSeparator.charAt(0);

    // A counter to incrementally add to the variants
    public long externalID = 0l;

    /**
     * Shared by all loaders; the constructor publishes the chosen locale through it as
     * INSTALLER_LOCALE.
     */
    public static VariableAccessor variables = VariableAccessor.getInstance();

    /**
     * Unique default locale.
     */
    public static final Locale defaultLocale = Locale.ENGLISH;

    /**
     * Static, so setOverrideLocale affects every loader constructed afterwards, and it wins over
     * the run-mode default in the constructor.
     */
    public static Locale overrideLocale = null;
    /**
     * Starts as language "en" with an empty country, which equals defaultLocale.
     */
    public Locale currentLocale = new Locale("en", "");

    /**
     * Cache of the design-time locales, filled by getDesignTimeLocales().
     */
    public static Vector cachedLocales = null;
    /**
     * Resolved once by getDesignTimeLocales; its timestamp in i18nLastModified is compared on each
     * call to decide whether cachedLocales must be rebuilt.
     */
    public static File i18nDirectory = null;
    public static long i18nLastModified = 0l;

    /**
     * The locale is chosen in a fixed order: "en", then in run mode 56234 the JVM default, then
     * the override if set. For example, in mode 56234 with system de_DE and an override of fr,
     * INSTALLER_LOCALE becomes "fr".
     */
    public ExternalPropertyLoader(Installer installer) {
        this.installer = installer;

        // In this run mode, set the currentLocale
        // based on the default locale of the system.
        if (installer.getInstallTimeMode() == 56234)
            this.currentLocale = Locale.getDefault();

        // If there is an override locale, then set the current locale to that
        if (overrideLocale != null)
            currentLocale = overrideLocale;

        variables.setVariable("INSTALLER_LOCALE", currentLocale.toString());
    }

    /**
     * Returns the elements of the enumeration sorted as strings.
     */
    public static Enumeration sortedEnumeration(Enumeration e) {
        // Drains the enumeration into a vector; any element that is not a String makes the cast
        // below throw ClassCastException.
        Vector v = new Vector();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        String[] list = new String[v.size()];
        // The post-decrement test visits indexes length-1 down to 0 and skips the body entirely
        // for an empty input.
        for (int listIndex = list.length; listIndex-- > 0;) {
            list[listIndex] = (String) v.elementAt(listIndex);
        }
        // Passes the first and last index, so an empty list yields an upper bound of -1.
        FileUtil.sortStrings(list, 0, list.length - 1);
        // The same vector is reused to hold the sorted order, so the returned enumeration yields
        // the strings in sorted order.
        v.removeAllElements();
        for (int listIndex = 0; listIndex < list.length;) {
            v.addElement(list[listIndex++]);
        }
        return v.elements();
    }

    /**
     * Gets a unique file containing the external strings for a particular locale.
     * @return the file containing the external strings for the current locale.
     */
    public String getLocaleFile() {
        return getLocaleFile(currentLocale);
    }

    /**
     * Gets a unique file containing the external strings for a
     * particular locale.
     * @param locale the locale to get the file for
     * @return the file containing the external strings for the specified locale
     */
    public String getLocaleFile(Locale locale) {
        String directory = getLocalesDirectory();
        // With a locales directory of "/work/setuplocales" and locale fr_CA, this yields
        // "/work/setuplocales/custom_fr_CA" on a '/' platform.
        return new StringBuffer(directory).append(fileSeparator).append("custom_").append(locale).toString();
    }

    /**
     * Gets the resource path of the external strings for the current locale.
     */
    public String getLocaleResourcePath() {
        // Same as getResourcePath(true), so it points into the "locales" resource folder.
        return getResourcePath(true, currentLocale.getLanguage(), currentLocale.getCountry(), currentLocale.getVariant());

    }
    /*
    * @param designTime selects the "locales" folder instead of "i18nresources"
    */
    public String getResourcePath(boolean designTime) {
        return getResourcePath(designTime, currentLocale.getLanguage(), currentLocale.getCountry(), currentLocale.getVariant());
    }

    /**
     * Falls back from an exact match to language and country, then to language only, then to "en";
     * a null country or variant means any. For example, with {fr, de_DE} available, a request for
     * fr_CA yields "locales/custom_fr" at design time. Resource paths always use '/'.
     */
    public String getResourcePath(boolean designTime, String language, String country, String variant) {
        // Depending on run mode, the locales come from the locales directory on disk or from zip
        // entries.
        Locale[] locales = getAvailableLocales();
        String dir = "i18nresources";
        if (designTime)
            dir = "locales";
        if (containsLocale(locales, language,country,variant))
            return dir + "/" + "custom_" + new Locale(language,country,variant);
        else if (containsLocale(locales,language,country,null))
            return dir + "/" + "custom_" + new Locale(language,country);
        else if (containsLocale(locales,language,null,null))
            return dir + "/" + "custom_" + new Locale(language,"");
        else
            return dir + "/" + "custom_" + "en";
    }

    /**
     * This method tests whether an install piece has externalized properties.
     */
    public static boolean hasExternalizedProperties(InstallPiece ip) {
        // Depth-first walk that stops at the first piece with non-null externalized properties; a
        // null piece or a null child enumeration ends that branch with false.
        if (ip == null)
            return false;
        if (ip.getExternalizedProperties() != null)
            return true;
        Enumeration e = ip.getVisualChildren();
        if (e == null) return false;
        while (e.hasMoreElements()) {
            // Each child is cast to InstallPiece, so any other element type throws.
            if (hasExternalizedProperties((InstallPiece) e.nextElement())) {
                return true;
            }
        }
        return false;
    }


      /**
        * This method sees if the language is already in the list given in the arg.
        */
    public boolean containsLocale(Locale[] locales, String language, String country, String variant) {
        // language must be non-null because equals is called on it; a null country or variant
        // matches any value. With [de_DE], ("de", null, null) is true and ("de", "AT", null) is
        // false.
        for (int i = 0; i < locales.length; i++) {
            if (language.equals(locales[i].getLanguage()) && (country!=null && country.equals(locales[i].getCountry()) || country == null)
                && (variant!=null && variant.equals(locales[i].getVariant()) || variant == null)) return true;
        }
        return false;
   }

    /**
     * Saves data modified for the current locale to the current
     * locale file.
     */
    public void save() {
        // In run mode 56234 nothing is written, even when edits are pending.
        if (installer.getInstallTimeMode() == 56234) return;
        if (dirty && properties != null) {
            try {
                // On any exception the stack trace is printed and dirty stays true, so a later
                // save tries again.
                FileOutputStream out = new FileOutputStream(new File(toPlatformPath(getLocaleFile())));
                properties.save(out, "External strings for " + currentLocale);
                out.close();
                dirty = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only the keys, each mapped to "", to serve as a template so every default key reaches
     * each locale even when no translation is found.
     */
    private Properties keysWithEmptyValues(Properties p) {
        Properties result = new Properties();
        Enumeration e = p.propertyNames();
        while (e.hasMoreElements()) {
            result.put((String) e.nextElement(), "");
        }
        return result;
    }

    /**
     * Returns full paths of the custom_ files in the locales directory whose locale name the
     * installer reports as built, with the custom_en path appended at the end in every case.
     */
    public Vector getBuildDynamicFilenames() {
        String dirName = getLocalesDirectory();

        installer.getLocalesToBuild();
        String[] filenames = new File(dirName).list();
        // File.list returns null for a missing or unreadable directory; treating that as empty
        // leaves only the custom_en entry.
        if (filenames == null) {
            filenames = new String[0];
        }
        Locale[] locales = parseLocales(filenames);
        Vector result = new Vector(locales.length);
        dirName = new StringBuffer(dirName).append(fileSeparator).toString();
        for (int i = 0; i < locales.length; i++) {
            if (installer.isLocaleBuilt(locales[i].toString())) {
                result.addElement(new StringBuffer(dirName).append("custom_").append(locales[i]).toString());
            }
        }
        // add default 'en' each time
        result.addElement(new StringBuffer(dirName).append("custom_").append("en").toString());
        return result;
    }

    public Vector getBuildStaticFilenames() {
        // Same as getBuildDynamicFilenames, except it scans the i18nresources folder. That
        // folder's path is the string from findResourceLocation with "i18nresources" appended and
        // no separator added.
        String dirName = new StringBuffer(String.valueOf(FileUtil.findResourceLocation("i18nresources"))).append("i18nresources").toString();
        installer.getLocalesToBuild();
        String[] filenames = new File(dirName).list();
        if (filenames == null) {
            filenames = new String[0];
        }
        Locale[] locales = parseLocales(filenames);
        Vector result = new Vector(locales.length);
        dirName = new StringBuffer(dirName).append(fileSeparator).toString();
        for (int i = 0; i < locales.length; i++) {
            if (installer.isLocaleBuilt(locales[i].toString())) {
                result.addElement(new StringBuffer(dirName).append("custom_").append(locales[i]).toString());
            }
        }
        // add default 'en' each time
        result.addElement(new StringBuffer(dirName).append("custom_").append("en").toString());
        return result;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Loads the properties for a particular locale.
     */
    private Properties loadLocaleProperties(Locale locale) {
        // A missing or unreadable file yields an empty Properties with no message;
        // unifyBuildDynamicFiles then takes every value from the localized or empty template.
        Properties result = new Properties();
        try {
            FileInputStream in = new FileInputStream(new File(getLocaleFile(locale)));
            result.load(in);
            in.close();
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Unlike loadLocaleProperties, a failure here is logged and returns null, which makes
     * unifyBuildDynamicFiles stop without writing anything.
     */
    private Properties loadDefaultProperties() {
        Properties p = null;
        try {
            p = new Properties();
            FileInputStream in = new FileInputStream(new File(getLocaleFile(defaultLocale)));
            p.load(in);
            in.close();
            return p;
        } catch (IOException e) {
            System.err.println("ExternalPropertyLoader: The file for the default locale " + defaultLocale + " doesn't exist.");
            System.err.println("Can't unify build dynamic files.");
            e.printStackTrace();
            return null;
        }
    }

    public long getID() {
        return externalID;
    }

    /**
     * Keeps, in input order, only the locales that appear in LanguagePacks.getLocaleNames.
     * Locale.equals is used, so language, country and variant must all match.
     */
    private static Locale[] filterSupportedLocales(Locale[] possibleLocales) {
        Vector supportedLocales = LanguagePacks.getLocaleNames();
        Vector result = new Vector();
        for (int i = 0; i < possibleLocales.length; i++) {
            if (supportedLocales.contains(possibleLocales[i])) {
                result.addElement(possibleLocales[i]);
            }
        }
        Locale[] resultLocales = new Locale[result.size()];
        result.copyInto(resultLocales);
        return resultLocales;
    }

    /**
     * Builds custom locale file propertieps with localized strings from
     * the specified locale.  Propeties that don't get
     * localized fall back to the given defaults.
     */
    private Properties localizeProperties(Properties defaultProperties, Locale locale) {
        // For each default key, looks up a translation under the shortened key; a hit replaces the
        // value, and a miss leaves the default, here "".
        Enumeration defaultNames = defaultProperties.propertyNames();
        String key, oldKey;
        String localizedString;
        // Because the defaults are chained rather than copied, propertyNames on the result still
        // lists every default key, which mergeProperties relies on.
        Properties result = new Properties(defaultProperties);
        while (defaultNames.hasMoreElements()) {
            key = (String) defaultNames.nextElement();
            // For example, "Panel.3.Title" is looked up as "Panel.Title".
            oldKey = shortenKey(key);
            localizedString = Messages.getLocalizedString(oldKey, locale);
            if (localizedString == null) {
                continue;
            }
            result.put(key, localizedString);
        }
        return result;
    }

    /**
     * Gets the directory where the locale files are located.
     */
    public String getLocalesDirectory() {
        // Drops the last four characters of the installer file's absolute path and appends
        // "locales" with no separator, so "/work/setup.abc" becomes "/work/setuplocales". The
        // directory is created if absent, and an existing one is left as is.
        String installerFilename = installer.getInstallerFile().getAbsolutePath();
        String directory = installerFilename.substring(0, installerFilename.length() - 4);
        String localesDir = new StringBuffer(directory).append("locales").toString();
        if (installer.getLocalesToBuild().size() >= 0) {
            new File(localesDir).mkdirs();
        }
        return localesDir;
    }

    /**
     * Returns a unique id
     */
    public String uniqueNameFor(ScriptObject piece) {
        // Keys take the form "<simple class name>.<ID>" or "<simple class name>.<variant>.<ID>".
        // The counter is pre-incremented, so each call uses up one number: class a.b.Panel with
        // variant "v2" and counter 4 gives "Panel.v2.5". setID can restore the counter.
        String className = piece.getClass().getName();
        int dotIndex = className.lastIndexOf('.');
        if (dotIndex != -1) className = className.substring(dotIndex + 1);
        String variant = piece.getVariant();
        if (variant == null)
            return new StringBuffer(className).append(".").append(++externalID).toString();
        else
            return new StringBuffer(className).append(".").append(variant).append(".").append(++externalID).toString();
    }

    /**
     * The result holds exactly p2's keys, including chained defaults, with p1's value where p1 has
     * one and p2's otherwise. Keys found only in p1 are dropped: p1 {a=x, z=q} and p2 {a="", b=""}
     * give {a=x, b=""}.
     */
    private Properties mergeProperties(Properties p1, Properties p2) {
        Properties result = new Properties();
        Enumeration p2PropertyNames = p2.propertyNames();

        while (p2PropertyNames.hasMoreElements()) {
            String propertyName = (String) p2PropertyNames.nextElement();
            String value = p1.getProperty(propertyName);
            if (value == null)
                value = p2.getProperty(propertyName);
            result.put(propertyName, value);
        }
        return result;
    }

    public static Locale getOverrideLocale() {
        return overrideLocale;
    }

    /**
     * Removes the second-to-last segment from a key.
     * e.g. converts "a.b.c.d"
     *              to "a.b.d"
     */
    private String shortenKey(String key) {
        // Holds the index of the last period; the search then continues leftward for the one
        // before it. A key with fewer than two periods, such as "x.y", is returned unchanged.
        int firstPeriodIndex = key.lastIndexOf(".");
        if (firstPeriodIndex == -1)
            return key;
        int nextPeriodIndex = key.lastIndexOf(".", firstPeriodIndex - 1);
        if (nextPeriodIndex == -1)
            return key;
        String part1 = key.substring(0, nextPeriodIndex);
        String part2 = key.substring(firstPeriodIndex);
        return new StringBuffer(part1).append(part2).toString();
    }

    /**
     * Requires an exact Locale.equals match, so fr_CA is not reported available when only fr
     * exists, unlike the fallback in getResourcePath.
     */
    public boolean isCurrentLocaleAvailable() {
        Locale[] localeList = getAvailableLocales();
        for (int i = 0; i < localeList.length; i++) {
            if (localeList[i].equals(currentLocale)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when an override is set and LocaleSupport reports it available.
     */
    public static boolean isOverrideLocaleActive() {
        if (overrideLocale == null) return false;
        Locale locale = overrideLocale;
        LocaleSupport lf = LocaleSupport.forLocale(locale);
        return lf.isAvailable();
    }

    /**
     * Load the external properties.
     */
    public void loadProperties() {
        // Once properties is non-null, even after a failed load, later calls return at once; only
        // setCurrentLocale resets it.
        if (properties != null) return;
        properties = new Properties();
        try {
            InputStream is;
			//	In this run mode, load properties from the locale file
            if (installer.getInstallTimeMode() == 1541) {
                FileInputStream in = new FileInputStream(new File(getLocaleFile()));
                properties.load(in);
                in.close();
			//	Otherwise load default resource then currentLocale resources
            } else {
                is = FileUtil.getResourceStream(getResourcePath(true, defaultLocale.getLanguage(), defaultLocale.getCountry(), defaultLocale.getVariant()));
                properties.load(is);
                is.close();

                is = FileUtil.getResourceStream(getLocaleResourcePath());
                // in case not all localized properties are translated,
                // use properties from default locale
                Properties localizedProperties = new Properties();
                localizedProperties.load(is);
                is.close();
                Enumeration localizedPropEnum = localizedProperties.propertyNames();
                // add *defined* localized properties
                while (localizedPropEnum.hasMoreElements()) {
                    String key = (String)localizedPropEnum.nextElement();
                    String value = (String)localizedProperties.getProperty(key);
                    if (value!=null && !value.equals("")) properties.put(key,value);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing resource, keeps whatever was loaded before it, and no
            // retry happens until setCurrentLocale.
            System.out.println("ExternalPropertyLoader: locale file " + getLocaleFile() + " doesn't exist");
        }
        // Freshly loaded data has no unsaved edits.
        dirty = false;
    }

    /**
     * Return the string corresponding to a key.
     */
	public String getString(String key) {
		// Loads on first use and returns null for an unknown key.
		loadProperties();
		return properties.getProperty(key);
	}

    /**
     * Gets the available locales, either from a scan of the locales
     * directory or from the locales zip.
     */
    public Locale[] getAvailableLocales() {
        // Run mode 1541 scans the locales directory on disk, and a missing directory gives an
        // empty array; other modes list the zip entries.
        if (installer.getInstallTimeMode() == 1541){
            String[] filenames = new File(getLocalesDirectory()).list();
            if (filenames == null) return new Locale[0];
            return parseLocales(filenames);
        } else {
            return getZipLocales();
        }
    }

    /**
     * Outside design time, as reported by java.beans.Beans, this prints a stack trace and returns
     * null. The cached list is rebuilt on the first call and whenever the directory's lastModified
     * changes. It is filtered to supported language packs and sorted by display name.
     */
    public static Vector getDesignTimeLocales() {
        if (!java.beans.Beans.isDesignTime()) {
            Thread.dumpStack();
            return null;
        }
        if (i18nDirectory == null) {
            i18nDirectory = new File(new StringBuffer(String.valueOf(FileUtil.findResourceLocation("i18nresources"))).append("i18nresources").toString());
        }
        if (cachedLocales == null || i18nDirectory.lastModified() != i18nLastModified) {
            i18nLastModified = i18nDirectory.lastModified();
            String[] filenames = i18nDirectory.list();
            if (filenames == null) {
                filenames = new String[0];
            }
            Locale[] locales = ExternalPropertyLoader.filterSupportedLocales(parseLocales(filenames));
            cachedLocales = new Vector(locales.length);
            for (int i = 0; i < locales.length; i++) cachedLocales.addElement(locales[i]);
            sortLocalesByDisplayName();
        }
        return cachedLocales;
    }

    public static Locale[] getZipLocales() {
        // The archive path is cut right after the first ".zip", so "/a/res.zip/locales/" opens
        // "/a/res.zip". A location without ".zip" is reported and yields no locales.
        String zipName = FileUtil.findResourceLocation("locales");
        if (zipName == null)
            return new Locale[0];
        int indexOfZip = zipName.indexOf(".zip");
        String[] zipEntryNames = new String[0];
        if (indexOfZip != -1) {
            try {
                ZipFileReader zfr = new ZipFileReader(zipName.substring(0, indexOfZip + 4));
                zipEntryNames = FileUtil.listZipEntries("locales", zfr);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // If listing the zip fails, zipEntryNames stays empty and no locale is listed.
            return ExternalPropertyLoader.parseLocales(zipEntryNames);

        } else {
            System.err.println("Unable to find the directory 'locales/' in the Zip file");
        }
        return new Locale[0];
    }

    public static String toPlatformPath(String in) {
        // On a '\\' platform, "a/b\\c" becomes "a\\b\\c".
        return in.replace('/', separatorChar).replace('\\', separatorChar);
    }

    // writes a list of classes and their descriptions.
    // format is <class simple name><spaces to align>==>   <class description>
    private void writeLegend(PrintStream out) {
        // Each registered class is instantiated through its no-argument constructor, and Installer
        // and any class whose instantiation fails are skipped. Only classes whose fresh instance
        // has externalized properties are listed, with lines sorted alphabetically.
        Vector results = new Vector();
        for (Enumeration pieces = ClassInfoRegistry.piecesByClass.keys(); pieces.hasMoreElements();) {
            Class cl = (Class) pieces.nextElement();
            InstallPiece ip;
            try {
                if (cl.equals(Installer.class)) {
                    continue;
                }
                ip = (InstallPiece) cl.newInstance();
            } catch (Exception e) {
                continue;
            }
            if (ip.getExternalizedProperties() != null) {
                String fullName = cl.getName();
                String name = fullName.substring(fullName.lastIndexOf(".") + 1);
                String descr = ClassInfoRegistry.getDescription(cl);
                // The simple name is padded with spaces up to 26 columns, e.g. a 3-character name
                // gets 23 spaces, so the "==>" markers line up. A longer name gets none.
                results.addElement(new StringBuffer(name).append("                          ".substring(Math.min(name.length(), 26))).append("==>      ").append(descr).toString());
            }
        }
        for (Enumeration sortedEnum = sortedEnumeration(results.elements()); sortedEnum.hasMoreElements();) {
            out.println((String) sortedEnum.nextElement());
        }
    }

    // A simple loop to write out the external ids to a print stream
    private void writeExternalIds(Vector actions, PrintStream out) {
        // Prints one external ID per line in vector order, skipping pieces without externalized
        // properties; a non-InstallPiece element makes the cast throw.
        Enumeration e = actions.elements();
        while (e.hasMoreElements()) {
            InstallPiece ip = (InstallPiece) e.nextElement();
            if (ip.getExternalizedProperties() != null) {
                out.println(ip.getExternalID());
            }
        }
    }

    /**
     * A null value is ignored and nothing is marked dirty, since Properties, as a Hashtable,
     * cannot store null values.
     */
    public void setString(String key, String value) {
        loadProperties();
        if (value != null) {
            properties.put(key, value);
            dirty = true;
        }
    }

    /**
     * Makes the locale the current locale for this external properties
     * loader.  Saves settings to the current locale file.
     */
    public void setCurrentLocale(Locale locale) {
        // Saving first writes pending edits to the old locale's file before the switch; in run
        // mode 56234 save writes nothing, so those edits are lost.
        save();
        currentLocale = locale;
        properties = null;
        dirty = false;
    }

    public void setID(long externalID) {
        this.externalID = externalID;
    }

    /**
     * The parameter shadows the static defaultLocale field; only overrideLocale is assigned.
     */
    public static void setOverrideLocale(Locale defaultLocale) {
        overrideLocale = defaultLocale;
    }

    /**
     * getDisplayName depends on the JVM default locale, so the order can differ between
     * environments. The cache is replaced by a new vector in sorted order.
     */
    private static void sortLocalesByDisplayName() {
        Locale[] nameArray = new Locale[cachedLocales.size()];
        cachedLocales.copyInto(nameArray);
        FileUtil.sortByKey(nameArray, 0, nameArray.length - 1, new SortKeyProvider() {
            public String getSortKey(Object input) {
                return ((Locale) input).getDisplayName();
            }
        });
        cachedLocales = null;
        System.gc();
        cachedLocales = new Vector(nameArray.length);
        for (int i = 0; i < nameArray.length; i++) {
            cachedLocales.addElement(nameArray[i]);
        }
    }

    /**
     * Converts a string formatted as language_country_variant to a Locale.
     * Variant, country, and language are not required, but if variant is used
     * then country is.
     */
    public static Locale parseLocale(String string) {
        // Splits by fixed positions rather than on underscores: characters 0-1 are the language,
        // 3-4 the country and 6-7 the variant, and the separator characters are not checked.
        // "fr_CA" gives fr and CA, "pt_BR_AB" adds variant AB, and "en_U" gives only en.
        String language = "";
        String country = "";
        String variant = "";
        if (string.length() >= 2) {
            language = string.substring(0, 2);
            if (string.length() >= 5) {
                country = string.substring(3, 5);
                if (string.length() >= 8) {
                    variant = string.substring(6, 8);
                }
            }
        }
        return new Locale(language, country, variant);
    }

    /**
     * A null input returns null. Names containing "custom_" anywhere are accepted, but the first
     * seven characters are stripped by position. A duplicate locale is logged and skipped, keeping
     * the first; any other name is logged and skipped. ["custom_fr", "custom_fr_CA", "readme.txt"]
     * gives [fr, fr_CA].
     */
    public static Locale[] parseLocales(String[] localeNames) {
        if (localeNames == null) {
            return null;
        }
        Vector results = new Vector();
        String customString = "custom_";
        for (int i = 0; i < localeNames.length; i++) {
            if (localeNames[i].indexOf("custom_") != -1) {
                Locale newLocale = parseLocale(localeNames[i].substring(customString.length()));
                if (!results.contains(newLocale)) {
                    results.addElement(newLocale);
                } else {
                    System.err.println("*** ExternalPropertyLoader:  skipping locale " + newLocale + " (" + localeNames[i] + ")");
                }
            } else {
                System.err.println("ExternalPropertyLoader:  skipping file " + localeNames[i] + ". Not an IA locale file.");
            }
        }
        Locale[] localeArray = new Locale[results.size()];
        results.copyInto(localeArray);
        return localeArray;
    }

    /**
     * Rewrites the locale file of each design-time locale that is being
     * built so that it holds every key of the default locale file.
     * Existing values are kept; missing ones are filled with localized
     * strings or left empty.
     */
    public void unifyBuildDynamicFiles() {
        // Run mode 56234 refuses with a stack trace and writes nothing.
        if (installer.getInstallTimeMode() == 56234) {
            System.err.println("ExternalPropertyLoader.unifyBuildDynamicFiles() should only be called at design time.");
            Thread.dumpStack();
            return;
        }
        Properties defaultProperties = loadDefaultProperties();
        if (defaultProperties == null) {
            return;
        }
        // The English keys with empty values form the template, so every rewritten locale file
        // gets every English key.
        Properties defaultPropertiesWithEmptyValues = keysWithEmptyValues(defaultProperties);
        Vector availableLocales = ExternalPropertyLoader.getDesignTimeLocales();
        Vector buildLocales = installer.getLocalesToBuild();
        for (Enumeration e = availableLocales.elements(); e.hasMoreElements();) {
            Locale locale = (Locale) e.nextElement();
            // Build locales are matched as strings against Locale.toString, for example "fr_CA".
            if (listContains(buildLocales, locale.toString())) {
                // Precedence per key is the existing file value, then the translated string, then
                // "". Keys found only in the existing file are dropped, and the English values go
                // along to be written as comments.
                Properties newProperties = localizeProperties(defaultPropertiesWithEmptyValues, locale);
                writeLocaleFile(
                    locale,
                    mergeProperties(loadLocaleProperties(locale), newProperties),
                    defaultProperties);
            }
        }
    }

    /**
     * Vector.contains uses equals, so a match requires the vector to hold Strings.
     */
    public static boolean listContains(Vector searchMe, String searchForMe) {
        return searchMe.contains(searchForMe);
    }

    public void writeExternalIdInfo() {
        System.out.println("Writing External ID Information to File...");
        // Write the external ID information file
        String externalIdFile = getLocalesDirectory() + this.fileSeparator + "external_id_info";
        PrintStream ps = null;
        try {
            // If the file cannot be opened, the failure is logged and the method returns without
            // writing anything.
            ps = new PrintStream(new FileOutputStream(new File(toPlatformPath(externalIdFile))));
        } catch (IOException e) {
            System.err.println("ExternalPropertyLoader cannot open 'external_id_info' file for writing.");
            System.err.println("File will not be written.");
            e.printStackTrace();
            return;
        }
        ps.println("# External ID Information for " + installer.getInstallerFile().getAbsolutePath());
        ps.println("# " + new java.util.Date());
        ps.println();
        ps.println();
        ps.println("---- STARTUP ACTIONS ----");
        writeExternalIds(installer.getStartupActions(), ps);
        ps.println();
        ps.println();
        ps.println("---- PRE-INSTALL ACTIONS ----");
        writeExternalIds(installer.getPreInstallActions(), ps);
        ps.println();
        ps.println();
        ps.println("---- POST-INSTALL ACTIONS ----");
        writeExternalIds(installer.getPostInstallActions(), ps);
        ps.println();
        ps.println();
        ps.println("---- EXTERNAL ID TREE ----");
        installer.printTree(2, ps, false);
        ps.println();
        ps.println();
        ps.println("---- LEGEND ----");
        writeLegend(ps);
        ps.close();

        System.out.println("Done Writing.");
    }

    private void writeLocaleFile(Locale locale, Properties localizedProperties, Properties defaultProperties) {
        // Keys are sorted so each entry's position in the file follows alphabetical key order, and
        // chained default keys are included.
        Enumeration locCustomFileEnum = sortedEnumeration(localizedProperties.propertyNames());
        PrintStream ps;
        try {
            // Opening the stream replaces any existing file for that locale.
            ps = new PrintStream(new FileOutputStream(new File(toPlatformPath(getLocaleFile(locale)))));
        } catch (IOException e) {
            System.err.println("ExternalPropertyLoader: can't open locale " + locale + " file for writing.");
            System.err.println("Locale skipped.");
            e.printStackTrace();
            return;
        }
        ps.println("# External strings for locale " + locale);
        ps.println("# " + new java.util.Date());
        ps.println();
        ps.println();
        while (locCustomFileEnum.hasMoreElements()) {
            String key = (String) locCustomFileEnum.nextElement();
            String doc = null;
            // Each entry gets a comment line showing the escaped English value, or a note when
            // English lacks the key, then key=escaped localized value, then a blank line.
            String englishLine = defaultProperties.getProperty(key);
            if (englishLine == null) {
                doc = "# This property is not defined in the default locale's property file";
            } else {
                doc =
                    new StringBuffer("# ")
                        .append(key)
                        .append("=")
                        .append(FileUtil.escapeString(englishLine, true, true, '\\'))
                        .toString();
            }

            ps.println(doc);
            ps.println(
                new StringBuffer(key)
                    .append("=")
                    .append(
                        FileUtil.escapeString(
                            (String) localizedProperties.getProperty(key),
                            true, true,
                            '\\'))
                    .toString());
            ps.println();
        }
        ps.close();
    }
}
