package com.zerog.ia.api.priv;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Access to the installer's resources for custom panels.
 */
public interface ResourceAccess {

	/**
	 * Returns a URL which refers to a resource in the installer.
	 */
	public URL getResource(String pathToResource);

	/**
	 * Returns a temporary writable directory provided by the installer.
	 */
	public File getTempDirectory() throws IOException;

	/**
	 * Saves the content of the url to a temporary file and returns that file.
	 */
	public File saveURLContentToFile(URL urlObj) throws IOException;
}
