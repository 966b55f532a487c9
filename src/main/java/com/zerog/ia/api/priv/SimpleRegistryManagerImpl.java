package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.RegistryKeys;
import unnamed.RegistryAccess;
import unnamed.RegistryNode;
import unnamed.RegistryEntry;
import unnamed.Win32RegistryValue;
import unnamed.RegistryException;

/**
 * This class provides an implementation of SimpleRegistryManager.
 */
public class SimpleRegistryManagerImpl implements SimpleRegistryManager
{
	/**
	 * tokenizePath splits on the String form; keep both fields naming the same character.
	 */
	public static String pathSeparator = String.valueOf((char) 92);
	public static char pathSeparatorChar = (char) 92;

	/**
	 * Eager singleton; the private constructor makes getInstance() the only way to obtain it.
	 */
	public static SimpleRegistryManagerImpl instance = new SimpleRegistryManagerImpl();

	/**
	 * Constructors.
	 */
	private SimpleRegistryManagerImpl()
	{
	}

	/**
	 * Creates the specified Windows Registry Key.
	 * path - the backslash-separated path of the registry key to create. The 
	 *        path must include the root node of the node to create.
	 * Returns true if the key succeeded in creating the key.
	 */
	public boolean createRegistryKey(String path)
	{
		// Root node first, then each subkey in order, as createKey expects.
		String pathArray[] = tokenizePath(path);

		RegistryNode node = null;

		try
		{
			node = RegistryKeys.createKey(pathArray);
			RegistryKeys.closeKey(node);
			return true;
		}
		catch (RegistryException e)
		{
			// Registry failures are printed and reported as false, never thrown to the caller.
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Deletes the Registry Key specified by the parameter path.
	 * path - the backslash-separated path of the registry key to delete.  The
	 *        the path must include the root node of the node to delete.
	 * Returns true if the key was deleted.
	 */
	public boolean deleteRegistryKey(String path)
	{
		String[] pathArray = tokenizePath(path);

		RegistryNode node = null;
		RegistryNode parent = null;

		try
		{
			// Open the node that we are going to delete with write access
			node = RegistryKeys.openKey(pathArray, new RegistryAccess[] { RegistryAccess.WRITE });
			RegistryKeys.closeKey(node);
			RegistryKeys.deleteKey(node);
			return true;
		}
		catch (RegistryException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Deletes the named value from the registry key specified by the parameter path.
	 */
	public boolean deleteRegistryKeyValue(String path, String valueToDelete)
	{
		String pathArray[] = tokenizePath(path);

		RegistryNode node = null;
		RegistryEntry value = null;

		try
		{
			node = RegistryKeys.openKey(pathArray, new RegistryAccess[] { RegistryAccess.READ, RegistryAccess.WRITE });
			value = node.getValue(valueToDelete);
			// A value that does not exist is not an error; the method still returns true.
			if (value != null)
				node.deleteValue(value);
			RegistryKeys.closeKey(node);
			return true;
		}
		catch (RegistryException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Static implementation of getInstance().
	 */
	public static SimpleRegistryManagerImpl getInstance()
	{
		return instance;
	}

	/**
	 * Returns the value of the specified key defined by the parameter valueName.
	 */
	public Object getRegistryKeyValue(String path, String valueName)
	{
		String pathArray[] = tokenizePath(path);

		RegistryNode node = null;
		RegistryEntry value = null;

		try
		{
			// If opening the key or reading the value fails, value stays null and the method
			// returns null. Callers therefore cannot tell a failure from a missing value.
			node = RegistryKeys.openKey(pathArray, new RegistryAccess[] { RegistryAccess.READ });
			value = node.getValue(valueName);
		}
		catch (RegistryException e)
		{
			e.printStackTrace();
		}

		try
		{
			if (value != null)
			{
				// Prints a diagnostic line to stderr on every lookup.
				System.err.println("value != null");
				return value.getValue();
			}
			System.err.println("value == null");
			return null;

		}
		catch (RegistryException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sets the specified key (the parameter valueName) in the specified registry entry (the
	 * parameter path) to the specified value (if it exists, its value is replaced; if not, the value
	 * is added to the registry key).
	 */
	public boolean setRegistryKeyValue(String path, String valueName, Object valueData)
	{
		String pathArray[] = tokenizePath(path);

		RegistryNode node = null;
		RegistryEntry value = null;

		try
		{
			node = RegistryKeys.openKey(pathArray, new RegistryAccess[] { RegistryAccess.READ, RegistryAccess.WRITE });

			value = node.getValue(valueName);

			// A missing value is created; an existing one is overwritten in place.
			if (value == null)
			{
				System.out.println("Creating value: " + valueName + "  " + valueData);
				node.attachValue(new Win32RegistryValue(valueName, valueData));
			}
			else
			{
				value.setValue(valueData);
			}
			RegistryKeys.closeKey(node);
			return true;
		}
		catch (RegistryException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Splits a backslash-separated path into its parts.
	 */
	private static String[] tokenizePath(String path)
	{
		String returnArray[] = null;
		// With returnDelims false, leading, trailing and doubled separators produce no empty
		// parts. An empty path yields a zero-length array.
		StringTokenizer strtok = new StringTokenizer(path, pathSeparator, false);
		// The initial capacity is only a hint; the Vector grows for deeper paths.
		Vector vec = new Vector(5);
		while (strtok.hasMoreElements())
		{
			vec.addElement(strtok.nextElement());
		}

		returnArray = new String[vec.size()];

		vec.copyInto(returnArray);
		return returnArray;
	}
}
