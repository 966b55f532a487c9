/*
 * Declares a plain AWT Container subclass that adds no behavior of its own.
 */
package unnamed;

import java.awt.Container;

public class EmptyContainer extends Container {
	
	public EmptyContainer()	{

	}
}
