/*
 * A fixed set of registry access values, each holding an int flag mask; the private constructor
 * limits instances to these five constants.
 */
package unnamed;

/**
  Class for virtualized registry access calls.
 */
public class RegistryAccess
{

  public int flags = 0;

  private RegistryAccess(int i) { flags = i; }

  public static final RegistryAccess QUERY_VALUE = new RegistryAccess(1);
  public static final RegistryAccess SET_VALUE = new RegistryAccess(2);

  public static final RegistryAccess READ = new RegistryAccess(131097);

  public static final RegistryAccess WRITE = new RegistryAccess(131078);

  public static final RegistryAccess ALL_ACCESS = new RegistryAccess(0x0f003f);

  /**
   * ORs all masks together; an empty array gives 0 and repeated entries change nothing, e.g.
   * QUERY_VALUE with SET_VALUE gives 1|2 = 3.
   */
  public static int combine(RegistryAccess[] a) {
    int x = 0;
    for (int i = 0; i < a.length; i++) {
      x |= a[i].flags;
    }
    return x;
  }
}
