package unnamed;

/**
  Interface for registry nodes.
*/
public
interface RegistryNode extends NamedValue {

  /**
    Attaches a data value to this node.
  */
  public void attachValue(RegistryEntry value) throws RegistryException;

  /**
   * RegistryKey returns null for native errors other than access denied.
   */
  public RegistryEntry getValue(String name) throws RegistryException;

  public void deleteValue(RegistryEntry value) throws RegistryException;
}
