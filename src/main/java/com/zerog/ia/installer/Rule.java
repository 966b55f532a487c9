package com.zerog.ia.installer;

import java.util.EventListener;
import java.util.Vector;

import unnamed.ListenerPiece;

/**
 * A condition put on a piece; the piece installs only when every rule's checkSelf() is true.
 */
public abstract class Rule implements ListenerPiece {
    /**
     * Transient, so listeners are not saved with the project. The Vector is created on the first
     * matching add.
     */
    public transient Vector listeners;

    public abstract boolean checkSelf();

    public void addListenerToPiecesOfType(Class c, EventListener l) {
        // A listener is added only when this rule is of the requested type, but removal ignores
        // the type.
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
