package unnamed;

import java.util.Vector;

/**
 * Keeps the singletons that register themselves (AAMgr, VariableAccessor).
 */
public class ServiceRegistry {
    public static Vector services = new Vector();

    public static void register(Object service) {
        // contains uses equals, so an object equal to one already registered is not added.
        if (!services.contains(service)) {
            services.addElement(service);
        }
    }
}
