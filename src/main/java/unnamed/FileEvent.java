package unnamed;

import java.util.EventObject;

/**
 * Class of events created when file objects are 
 * changed in an origin in a remote browser.
 *
 */
public class FileEvent extends EventObject 
{
	/**
	 * Associated data is the ioData Object that is
	 * being reported.
	 */
	public FileEvent(Object ioData)
	{
		// ioData becomes the event source returned by getSource(). EventObject rejects a null
		// source.
		super(ioData);
	}
}
