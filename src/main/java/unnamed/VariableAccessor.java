package unnamed;

import com.zerog.ia.api.priv.VariableAccess;
import com.zerog.ia.installer.util.VariableManager;

/**
 * Singleton access to installer variables through the VariableManager.
 */
public class VariableAccessor
        implements VariableAccess {

    public static VariableAccessor instance;

    public static VariableManager manager;

    private VariableAccessor() {
        // manager is static and assigned only here, so it stays null until getInstance has been
        // called.
        manager = VariableManager.getInstance();
    }

    /**
     * Returns the singleton instance of this class, registering it on first
     * use.
     */
    public static VariableAccessor getInstance() {
        // Creation is lazy. The instance is registered with ServiceRegistry once, when it is first
        // built.
        if (instance == null) {
            instance = new VariableAccessor();
            ServiceRegistry.register(instance);
        }
        return instance;
    }

    /**
     * Returns the value of the specified variable.
     * 
     * @param variableName
     *            The name of the variable
     */
    @Override
    public Object getVariable(String variableName) {
        return manager.getVariable(variableName);
    }

    /**
     * Assigns the value of the variable whose name you specify.
     * 
     * @param variableName
     *            The name of the variable
     * @param data
     *            The data you want to assign to the variable
     */
    @Override
    public Object setVariable(String variableName, Object data) {
        return manager.setVariable(variableName, data);
    }

    /**
     * Replaces all variable references in the given string with values.
     * 
     * @param stringToSubstitute
     *            A string containing variables you want to substitute
     * @return A string with substituted variables
     */
    @Override
    public String substitute(String stringToSubstitute) {
        return manager.substitute(stringToSubstitute);
    }
}
