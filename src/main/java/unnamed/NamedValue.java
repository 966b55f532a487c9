package unnamed;

/**
 * Something with a name value field.
*/

public interface NamedValue {
	
	/**
	 * Return the name value associated with this object.
	*/
	
	public String getName();

}
