package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

/**
 * One launcher property (name=value) with a comment, as MakeExecutable writes it.
 */
public class PropertyData {
    public String name;
    public String value;
    public String comment;
    public Installer installer;

    public PropertyData(String name, String value, String comment, Installer installer) {
        this.name = name;
        this.value = value;
        this.comment = comment;
        this.installer = installer;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
