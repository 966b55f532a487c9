package com.zerog.ia.installer.events;

import unnamed.ValueHolder;

/**
 * Event that marks the end of the install process.
 */
public class EndEvent extends ValueHolder
{
    /**
     * Create a new EndEvent object
     * @param value The value handed to the superclass
     */
    public EndEvent(Object value)
    {
        // Only passes the value on; EndEvent adds no state of its own.
        super(value);
    }
}
