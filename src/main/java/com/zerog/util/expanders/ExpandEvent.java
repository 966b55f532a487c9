package com.zerog.util.expanders;

import java.util.EventObject;

/**
 * Progress of an expander: the bytes expanded since its previous event.
 */
public class ExpandEvent extends EventObject {

	public long bytesExpanded;

	/**
	 * bytesExpanded is a delta, not a running total: sum the events for the bytes done so far.
	 */
	public ExpandEvent(Object source, long bytesExpanded) {
		super(source);
		this.bytesExpanded = bytesExpanded;
	}

	public long getBytesExpanded() {
		return bytesExpanded;
	}
}
