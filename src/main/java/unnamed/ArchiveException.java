/*
 * Checked IOException subtype for archive errors, with or without a message.
 */
package unnamed;

import java.io.IOException;

public class ArchiveException extends IOException{

	public ArchiveException(){
		super();
	}
	
	public ArchiveException(String message)
	{
		super(message);
	}
}
