package com.zerog.ia.installer;

/**
 * Something that installs itself: the Installer and every Action.
 */
public interface Installable {
    /**
     * Any failure reaches the caller as an exception; nothing here catches it.
     */
    void install() throws Exception;
}
