package com.zerog.ia.installer;

/**
 * Marks a project class. Its public no-arg constructor builds the Installer and its pieces; the
 * Installer it built is Installer.currentInstaller. The project converter adds this interface to
 * the script class it renames.
 */
public interface IAScript {
}
