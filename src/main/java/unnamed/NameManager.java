package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.util.Enumeration;
import java.util.Hashtable;

public class NameManager {

    /**
     * Only the keys matter. All values are one shared dummy object.
     */
    public static final Hashtable RESERVED_WORDS = new Hashtable(59);

    static {
        Object obj = new Object();
        RESERVED_WORDS.put("abstract", obj);
        RESERVED_WORDS.put("boolean", obj);
        RESERVED_WORDS.put("break", obj);
        RESERVED_WORDS.put("byte", obj);
        RESERVED_WORDS.put("byvalue", obj);
        RESERVED_WORDS.put("case", obj);
        RESERVED_WORDS.put("cast", obj);
        RESERVED_WORDS.put("default", obj);
        RESERVED_WORDS.put("do", obj);
        RESERVED_WORDS.put("double", obj);
        RESERVED_WORDS.put("else", obj);
        RESERVED_WORDS.put("extends", obj);
        RESERVED_WORDS.put("false", obj);
        RESERVED_WORDS.put("final", obj);
        RESERVED_WORDS.put("goto", obj);
        RESERVED_WORDS.put("if", obj);
        RESERVED_WORDS.put("implements", obj);
        RESERVED_WORDS.put("import", obj);
        RESERVED_WORDS.put("inner", obj);
        RESERVED_WORDS.put("instanceof", obj);
        RESERVED_WORDS.put("int", obj);
        RESERVED_WORDS.put("operator", obj);
        RESERVED_WORDS.put("outer", obj);
        RESERVED_WORDS.put("package", obj);
        RESERVED_WORDS.put("private", obj);
        RESERVED_WORDS.put("protected", obj);
        RESERVED_WORDS.put("public", obj);
        RESERVED_WORDS.put("rest", obj);
        RESERVED_WORDS.put("synchronized", obj);
        RESERVED_WORDS.put("this", obj);
        RESERVED_WORDS.put("throw", obj);
        RESERVED_WORDS.put("throws", obj);
        RESERVED_WORDS.put("transient", obj);
        RESERVED_WORDS.put("true", obj);
        RESERVED_WORDS.put("try", obj);
        RESERVED_WORDS.put("catch", obj);
        RESERVED_WORDS.put("char", obj);
        RESERVED_WORDS.put("class", obj);
        RESERVED_WORDS.put("const", obj);
        RESERVED_WORDS.put("continue", obj);
        RESERVED_WORDS.put("finally", obj);
        RESERVED_WORDS.put("float", obj);
        RESERVED_WORDS.put("for", obj);
        RESERVED_WORDS.put("future", obj);
        RESERVED_WORDS.put("generic", obj);
        RESERVED_WORDS.put("interface", obj);
        RESERVED_WORDS.put("long", obj);
        RESERVED_WORDS.put("native", obj);
        RESERVED_WORDS.put("new", obj);
        RESERVED_WORDS.put("null", obj);
        RESERVED_WORDS.put("return", obj);
        RESERVED_WORDS.put("short", obj);
        RESERVED_WORDS.put("static", obj);
        RESERVED_WORDS.put("super", obj);
        RESERVED_WORDS.put("switch", obj);
        RESERVED_WORDS.put("var", obj);
        RESERVED_WORDS.put("void", obj);
        RESERVED_WORDS.put("volatile", obj);
        RESERVED_WORDS.put("while", obj);
    }

    /**
     * Markers mapped by their keys.
     */
    public Hashtable markers = new Hashtable();

    /**
     * Get the object associated with the given Name.
     * 
     * @param name
     * @return the Object, or null
     */
    public Object getObject(String name) {
        ObjectMarker om = (ObjectMarker) markers.get(name);
        if (om != null) {
            return om.value;
        }
        return null;
    }

    /**
     * Is the given Marker locked.
     * 
     * @param name
     * @return the Locked state
     */
    public boolean isLocked(String name) {
        boolean result = false;
        ObjectMarker om = (ObjectMarker) markers.get(name);
        if (om != null) {
            result = om.locked;
        } else {
            System.err.println("NameManager: No object for name " + name);
        }
        return result;
    }

    /**
     * Set the locked status of the given Marker.
     */
    public void setLocked(String name, boolean lock) {
        ObjectMarker om = (ObjectMarker) markers.get(name);
        if (om != null) {
            om.locked = lock;
        } else {
            System.err.println("NameManager: No object for name " + name);
        }
    }

    /**
     * Change a String to remove spaces, replace them with underscores.
     * Also remove dots/decimal points and replace them with underscores.
     * Doesn't change reserved words; prepends them with underscores.
     * 
     * @param input
     *            the String to change
     */
    public static String mungeName(String input) {
        return mungeName(input, false);
    }

    /**
     * Change a String to remove spaces, replace them with underscores.
     * Also remove dots/decimal points and replace them with underscores.
     * Doesn't change reserved words; prepends them with underscores.
     * 
     * @param input
     *            the String to change
     * @param lowercaseFirst
     *            lower-case the first letter
     */
    public static String mungeName(String input, boolean lowercaseFirst) {
        return mungeIdentifier(input, lowercaseFirst, true);
    }

    /**
     * Change a String to remove spaces, replace them with underscores, and
     * drop other characters not allowed in identifiers. Doesn't change
     * reserved words or names starting with a digit; prepends them with
     * underscores.
     * 
     * @param input
     *            the String to change
     */
    public static String mungeIdentifier(String input, boolean lowercaseFirst, boolean munge_dots) {
        try {
            // Spaces are replaced first, then dots when munge_dots is set. For example, "My App
            // 2.0" becomes "My_App_2_0".
            input = input.replace(' ', '_');
            if (munge_dots) {
                input = input.replace('.', '_');
            }
            // Walking backwards means a removal never shifts characters still to be checked.
            for (int i = input.length() - 1; i >= 0; --i) {
                char c = input.charAt(i);
                // Only ASCII letters, digits and '_' are kept, so accented letters are dropped.
                // With munge_dots false, '.' and '-' are kept too.
                if ("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_".indexOf(c) == -1 &&
                        (munge_dots || (c != '.' && c != '-'))) {
                    if (i == 0) {
                        input = input.substring(i + 1);
                    } else if (i == input.length() - 1) {
                        input = input.substring(0, i);
                    } else {
                        input = input.substring(0, i) + input.substring(i + 1);
                    }
                }
            }
            if (input.length() < 1) {
                input = "unnamed";
            }
            if (lowercaseFirst) {
                // Lowering happens before the reserved-word check, so "Class" becomes "class" and
                // then "_class".
                input = String.valueOf(Character.toLowerCase(input.charAt(0))) + input.substring(1);
            }
            // The check is case-sensitive. A leading digit is also prefixed, so "1st Step" gives
            // "_1st_Step".
            if (RESERVED_WORDS.get(input) != null || "0123456789".indexOf(input.charAt(0)) != -1) {
                input = "_" + input;
            }
        } catch (Exception e) {
            // On failure the partly changed string is returned. An input stripped to nothing, such
            // as "!!!", has already become "unnamed" before this point.
            System.err.println("Error in munge while trying to munge " + input);
            e.printStackTrace();
        }
        return input;
    }

    /**
     * A quicky way to get at all the markerNames.
     */
    public Enumeration markerNames() {
        return markers.keys();
    }

    /**
     * Convenience method for unlocking all Markers.
     */
    public void unlockAll() {
        Enumeration e = markerNames();
        while (e.hasMoreElements()) {
            setLocked((String) e.nextElement(), false);
        }
    }

    /**
     * Registers an object under a unique name made from coreName and returns
     * that name.
     */
    public String register(String coreName, Object obj) {
        // An empty name is replaced by "unnamed" before munging.
        if (coreName.length() < 1) {
            coreName = "unnamed";
        }
        // Names of these types start with a lower-case letter.
        coreName =
                mungeName(
                        coreName,
                        (obj instanceof InstallPiece) || (obj instanceof MagicFolder) ||
                                (obj instanceof BindingWin32) ||
                                (obj instanceof PropertyData));
        String key = coreName;
        // Uniqueness is checked on the munged name, so "a b" and "a.b" both become "a_b". The
        // second one gets "a_b_1", or the next free number.
        if (markers.containsKey(coreName)) {
            int u = 1;
            do {
                key = coreName + "_" + u++;
            } while (markers.containsKey(key));
        }
        // New markers start unlocked.
        ObjectMarker om = new ObjectMarker(obj, false);
        markers.put(key, om);
        return key;
    }

    /**
     * Unregister an object.
     * 
     * @param name
     *            the String name of the object
     * @return the removed object
     */
    public Object unregister(String name) {
        // null is returned both for an unknown name and for a stored null value.
        ObjectMarker om = (ObjectMarker) markers.remove(name);
        if (om != null) {
            return om.value;
        } else {
            return null;
        }
    }

    class ObjectMarker {

        public Object value;
        public boolean locked;

        public ObjectMarker(Object value, boolean mutex) {
            this.value = value;
            this.locked = mutex;
        }
    }

}
