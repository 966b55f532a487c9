/*
 * Wraps one named value under a registry key, reading and writing it through the native Registry
 * calls and keeping the last result in cachedValue. getValue first asks for the value's type code,
 * then picks a reader by that code. setValue picks a writer by the runtime class of its argument.
 * flush writes cachedValue back through setValue. A key may be given at construction or attached
 * later with setRegistryKey; without one, getValue only returns the cached value.
 */
package unnamed;

import com.zerog.util.nativelib.win32.Registry;
import com.zerog.util.nativelib.win32.Win32Exception;

/**
 * Value in the Windows registry.
*/

public class Win32RegistryValue implements RegistryEntry {
	
	public byte[] data = null;
	/**
	 * Holds the code last returned by Registry.getValueType, which toString reports; it stays 0
	 * until getValue runs with a key.
	 */
	public int type = 0;
	public Object cachedValue = null;
	public RegistryKey registryKey = null;
	public String valueName = null;

	/**
	 * Filled lazily by setValue through classForName on first use, then reused for later
	 * comparisons.
	 */
	public static Class intClass;
	public static Class stringClass;
	public static Class byteArrayClass;

	/**
	 * Instantiate a registry value with an initial value.
	*/

	public Win32RegistryValue(String valueName, Object initialValue) {
		// With no key, getValue simply returns this initial value until setRegistryKey attaches
		// one.
		this(null, valueName, initialValue);
	}
	
	/**
	 * Instantiate a registry value.
	*/

	public Win32RegistryValue(RegistryKey registryKey, String valueName) {
		this(registryKey, valueName, null);
	}

	/**
	 * Instantiate a registry value.
	*/

	public Win32RegistryValue(RegistryKey registryKey, String valueName, Object initialValue) {
		data = null;
		type = 0;
		this.cachedValue = initialValue;
		this.registryKey = registryKey;
		this.valueName   = valueName;
	}


	/**
	 * Turns the checked ClassNotFoundException into an error, so setValue's inline lazy lookups
	 * need no try block.
	 */
	public static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	/**
	 * Write the cached value to the registry.
	*/

	public void flush() {
		// Every exception is printed and swallowed here, so flush never throws one.
		try {
			setValue(cachedValue);
		} catch (Exception ex) {
			System.err.println("Error when flushing " +  getName() + " \"" +
			ex.getMessage() + "\"");
			ex.printStackTrace();
		}
	}

	/**
	 * Method for getting the value of a registry value.
	*/

	public Object getValue() throws RegistryException {
		Object curValue = null;
		if (registryKey != null) {
			// Get the value type
			try {
				// If the type cannot be read, null is returned and cachedValue is left as it was.
				type = Registry.getValueType(registryKey.handle, valueName);
			} catch (Exception e) {
				System.err.println("Couldn't get the value type for: " + registryKey + " name: " + valueName + ". Returning null");
				System.err.println(e.getMessage());
				e.printStackTrace();
				return null;
			}
			// Get the Value
			try {
				switch (type){
					// Codes 1 and 2 are read as a String, 3 as a byte array and 4 as an Integer;
					// any other code is logged and read as binary.
					case 1:
					curValue = Registry.getStringValue(registryKey.handle, valueName);
					break;
					case 2:
					curValue = Registry.getStringValue(registryKey.handle, valueName);
					break;
					case 3:
					curValue = Registry.getBinaryValue(registryKey.handle, valueName);
					break;
					case 4:
					curValue = new Integer(Registry.getIntValue(registryKey.handle, valueName));
					break;
					default:
					System.err.println("Reg Type " + type + " is unknown");
					curValue = Registry.getBinaryValue(registryKey.handle, valueName);
					break;
				}
			} catch (Exception e) {
				System.err.println("Couldn't get the value for: " + registryKey + " name: " + valueName + ". Returning null");
				System.err.println(e.getMessage());
				e.printStackTrace();
				return null;
			}
		} else {
			curValue = cachedValue;
		}
		// Reached only after a successful read, so a failed read never overwrites the cache.
		cachedValue = curValue;
		return curValue;
	}

	
	/**
	 * Return the name of this value.
	*/

	public String getName() {
		return valueName;
	}
	
	/**
	 * This method for setting the data of a registry value.
	*/

	public boolean setValue(Object value) throws RegistryException{
		try{
			// Compares the exact runtime class; anything but Integer, String or byte[] throws
			// UnsupportedTypeException.
			Class valueClass = value.getClass();
			// Integer
			if (valueClass.equals(intClass == null ? 
				intClass = classForName("java.lang.Integer") : intClass
			)) {
				Registry.setValue(registryKey.handle, valueName, ((Integer)value).intValue());
				// After a write the cache is null, so a later getValue without a key returns null.
				cachedValue = null;
			// String
			} else if (valueClass.equals(stringClass == null ? 
				stringClass = classForName("java.lang.String") : stringClass
			)) {
				Registry.setValue(registryKey.handle, valueName, (String)value);
				cachedValue = null;
			// Byte Array
			} else if (valueClass.equals(byteArrayClass == null ? 
				byteArrayClass = classForName("[B") : byteArrayClass
			)) {
				Registry.setValue(registryKey.handle, valueName, (byte[])value);
				cachedValue = null;
			} else {
				throw new UnsupportedTypeException("Data type: " + valueClass + " not supported by RegValueWin32Type");
			}
		} catch ( Win32Exception e ) {
			// Code 5 becomes AccessDeniedException; code 13 returns false quietly, and any other
			// code returns false after printing the trace.
			if ( e.getErrorCode() == 5 ) {
				throw new AccessDeniedException();
			} else if ( e.getErrorCode() == 13) {
				return false;
			} else {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Set the parent of this value.
	*/

	public void setRegistryKey(RegistryKey registryKey) {
		this.registryKey = registryKey;
	}

	public String toString() {
		return "Value: "+getName() + " of type: " + type;
	}
}
