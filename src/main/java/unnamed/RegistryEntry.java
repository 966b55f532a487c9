package unnamed;

/**
 * A named value in the registry.
 */
public interface RegistryEntry extends NamedValue {

	/**
	 * Return the current value on the registry entry.  If the value cannot
	 * be found this may throw a RegistryException.
	*/

	public Object getValue() throws RegistryException;

	/**
	 * Set the value of this registry entry. Return true if the operation
	 * completed.
	*/

	public boolean setValue(Object value) throws RegistryException;

}
