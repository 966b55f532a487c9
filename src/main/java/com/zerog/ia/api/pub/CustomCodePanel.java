package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.InstallPanel;

/**
 * The base of panels that a project supplies in its own code.
 */
public abstract class CustomCodePanel extends InstallPanel {
}
