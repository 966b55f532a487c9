package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

/**
 * One launcher property (name=value), as MakeExecutable writes it; the comment is not written.
 */
public class PropertyData {
    public String name;
    public String value;

    /**
     * comment and installer are not kept; only name and value can be read back.
     */
    public PropertyData(String name, String value, String comment, Installer installer) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
