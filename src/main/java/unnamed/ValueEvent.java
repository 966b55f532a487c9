/*
 * Event carrying one arbitrary value, read through the inherited getValue.
 */
package unnamed;

public class ValueEvent extends ValueHolder {
	public ValueEvent(Object o) {
		super(o);
	}
}
