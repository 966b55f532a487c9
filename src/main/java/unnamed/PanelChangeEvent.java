/*
 * Event holding a single value, passed to PanelListener.dispatchChange.
 */
package unnamed;

public class PanelChangeEvent extends ValueHolder
{
	public PanelChangeEvent(Object value)
	{
		super(value);
	}
}
