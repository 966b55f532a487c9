package com.zerog.ia.api.priv;

/**
 * Access to the installer's resources for custom panels.
 */
public interface ResourceAccess {
}
