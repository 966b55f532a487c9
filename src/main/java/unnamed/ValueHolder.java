/*
 * Holds one object set at construction and returned by getValue.
 */
package unnamed;

public class ValueHolder {
	public Object value;
	
	public ValueHolder(Object v) {
		value = v;
	}
	
	public Object getValue() {
		return value;
	}
}
