package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

import unnamed.ClassInfoRegistry;

/**
 * An action whose code the project supplies; the installer only counts it among the install
 * operations.
 */
public class CustomAction extends Action {
    static {
        // This runs once, when the class is first initialised.
        ClassInfoRegistry.register(CustomAction.class, "Custom Code", null);
    }
}
