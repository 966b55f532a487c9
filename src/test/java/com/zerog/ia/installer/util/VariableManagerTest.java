package com.zerog.ia.installer.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VariableManagerTest {

    /**
     * The Installer stores the separator variables under names with their delimiters ("$/$") and
     * values that are variables themselves.
     */
    @Test
    public void separatorVariableStoredWithDelimitersResolves() {
        VariableManager manager = new VariableManager();
        manager.setVariable("prop.file.separator", "/");
        manager.setVariable("$/$", "$prop.file.separator$");
        // "$/$" resolves in two steps: first to $prop.file.separator$, then to "/". $UNKNOWN$ has
        // no value and must pass through unchanged.
        assertEquals("lib/a.jar $UNKNOWN$", manager.substitute("lib$/$a.jar $UNKNOWN$"));
    }
}
