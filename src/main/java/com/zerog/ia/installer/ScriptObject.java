package com.zerog.ia.installer;

/**
 * An object of a project that has a reference name, registered with the Installer's NameManager.
 */
public interface ScriptObject {
    String getVariant();
}
