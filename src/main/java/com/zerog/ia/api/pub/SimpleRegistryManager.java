package com.zerog.ia.api.pub;

/**
 * Windows registry access for custom code; paths are backslash-separated and start at the root
 * node.
 */
public interface SimpleRegistryManager {
}
