package com.zerog.ia.api.pub;

/**
 * Windows registry access for custom code; paths are backslash-separated and start at the root
 * node.
 */
public interface SimpleRegistryManager {

	public boolean createRegistryKey(String path);

	public boolean deleteRegistryKey(String path);

	public boolean deleteRegistryKeyValue(String path, String valueToDelete);

	public Object getRegistryKeyValue(String path, String valueName);

	public boolean setRegistryKeyValue(String path, String valueName, Object valueData);
}
