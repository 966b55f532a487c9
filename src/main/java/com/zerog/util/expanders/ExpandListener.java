package com.zerog.util.expanders;

import java.util.EventListener;

/**
 * Told by an expander of each path it writes and of the bytes expanded.
 */
public interface ExpandListener extends EventListener {

	/**
	 * record is false for a message that is no path to log for uninstall.
	 */
	public void expandStatus(String path, boolean record);

	/**
	 * Each event carries only the bytes since the expander's previous event.
	 */
	public void expandProgress(ExpandEvent event);
}
