package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

import java.util.Hashtable;

import unnamed.Updatable;

/**
 * The installer variables. getVariable reads, setVariable writes, substitute replaces each $NAME$
 * in text. Names may be given with their $ delimiters or without.
 */
public class VariableManager {
    public static VariableManager instance;
    public Hashtable values = new Hashtable();

    public static VariableManager getInstance() {
        // Created on first use; every caller then shares this one table.
        if (instance == null) {
            instance = new VariableManager();
        }
        return instance;
    }

    /**
     * The variables do not depend on the installer that Installer hands in.
     */
    public void setInstaller(Installer installer) {
    }

    private static String strip(String name) {
        // Only names longer than two characters with a $ at each end are stripped: "$A$" becomes
        // "A", while "$$" and "$A" stay as given.
        if (name.length() > 2 && name.charAt(0) == '$' && name.charAt(name.length() - 1) == '$') {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    public Object getVariable(String name) {
        return values.get(strip(name));
    }

    /**
     * Returns the old value. A value that is Updatable (a magic folder) takes the new value
     * itself, so it stays the variable.
     */
    public Object setVariable(String name, Object value) {
        name = strip(name);
        Object old = values.get(name);
        // The identity check keeps an Updatable from being updated with itself.
        if (old instanceof Updatable && value != old && value != null) {
            ((Updatable)old).update(value);
        } else if (value == null) {
            // A null value removes the variable, even an Updatable one.
            values.remove(name);
        } else {
            values.put(name, value);
        }
        return old;
    }

    /**
     * Each $NAME$ of a known variable becomes its value, itself substituted; unknown ones stay.
     */
    public String substitute(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            // j is the next $ after i. A $ with no closing $, or a name that is not in the table,
            // is copied as plain text.
            int j = text.indexOf('$', i + 1);
            if (text.charAt(i) == '$' && j > i) {
                Object value = values.get(text.substring(i + 1, j));
                if (value != null) {
                    // The value is itself substituted: $A$ with A = "x$B$" and B = "y" gives "xy".
                    sb.append(substitute(value.toString()));
                    i = j + 1;
                    continue;
                }
            }
            // Only the unmatched $ is copied, so its closing $ can open the next name: "$X$B$"
            // with X unknown keeps "$X" and then B's value.
            sb.append(text.charAt(i++));
        }
        return sb.toString();
    }
}
