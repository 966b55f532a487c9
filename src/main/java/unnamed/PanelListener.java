/*
 * A pair of callbacks for panel navigation and change events, which PanelEventMulticaster fans
 * out.
 */
package unnamed;

import java.util.EventListener;

public abstract interface PanelListener extends EventListener
{
	public abstract void dispatchNavigation(PanelNavigationEvent event);

	public abstract void dispatchChange(PanelChangeEvent event);
}
