package com.zerog.ia.installer.exceptions;

/**
 * Thrown when a piece is handed a listener of a type it does not keep.
 */
public class ListenerUnknownException extends Exception {
    /**
     * The message goes to Exception unchanged; nothing else is kept.
     */
    public ListenerUnknownException(String message) {
        super(message);
    }
}
