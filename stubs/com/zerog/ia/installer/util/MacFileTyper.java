package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

/**
 * Stand-in for the Mac OS file typer, which sets Mac file types and creators through Apple's
 * native toolkit (outside code, not available here). create returns null, so Installer skips it.
 */
public class MacFileTyper {
    public static MacFileTyper create(Installer installer) {
        return null;
    }

    public void applyFileTypes() {
    }
}
