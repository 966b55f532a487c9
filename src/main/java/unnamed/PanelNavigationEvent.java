/*
 * Event holding a single value, passed to PanelListener.dispatchNavigation.
 */
package unnamed;

public class PanelNavigationEvent extends ValueHolder
{
	public PanelNavigationEvent(Object value)
	{
		super(value);
	}
}
