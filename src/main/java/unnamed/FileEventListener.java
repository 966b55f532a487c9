package unnamed;

import java.util.EventListener;

/**
 * 
 * Interface which must be impemented by objects observing
 * changes to the browser set.
 *
 */
public interface FileEventListener extends EventListener 
{
	/**
	 * Called when the user adds file to the selected set.
	 */
	void onFileAdded(FileEvent event);
	
	/**
	 * Called when the user removes file from the selected set.
	 */
	void onFileRemoved(FileEvent event);
}
