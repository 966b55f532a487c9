package com.zerog.ia.installer;

/**
 * A script object that can sit in the visual tree.
 */
public interface HierarchicalScriptObject extends ScriptObject {
}
