package com.zerog.ia.installer;

import java.util.EventListener;
import java.util.Vector;

import unnamed.ListenerPiece;

/**
 * A condition put on a piece; the piece installs only when every rule's checkSelf() is true.
 */
public abstract class Rule implements ListenerPiece {
    public boolean enabled = true;
    public boolean result;
    public String description;
    public transient Vector listeners;

    public abstract boolean checkSelf();

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static boolean isCompatibleWith(InstallPiece piece) {
        return true;
    }

    public void addListenerToPiecesOfType(Class c, EventListener l) {
        if (c.isInstance(this)) {
            if (listeners == null) {
                listeners = new Vector();
            }
            listeners.addElement(l);
        }
    }

    public void removeListenerFromPiecesOfType(Class c, EventListener l) {
        if (listeners != null) {
            listeners.removeElement(l);
        }
    }
}
