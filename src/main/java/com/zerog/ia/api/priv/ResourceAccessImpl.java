package com.zerog.ia.api.priv;

import com.zerog.ia.installer.Installer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import unnamed.ZgFile;
import unnamed.AppFlags;

/**
 * The ResourceAccessImpl class provides the custom panel with a
 * {@link Installer} specific way of accessing a resource identified by a URL, acquiring
 * {@link File File} objects.
 */
public class ResourceAccessImpl implements ResourceAccess
{
	public static final String URL_FILENAME_PREFIX = "savedURL.";
	public static final int URL_FETCH_BUFFER_SIZE = 32 * 1024; // 32k
	/**
	 * Post-incremented per save, so files from one instance are named savedURL.0, savedURL.1, and
	 * so on.
	 */
	public int urlFileCounter = 0;
	/**
	 * Every call on this instance reuses this copy buffer.
	 */
	public final byte[] buf = new byte[URL_FETCH_BUFFER_SIZE];

	private static Class resourceAnchorClass;

	private static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfexc ) {
			throw new NoClassDefFoundError(cnfexc.getMessage());
		}
	}

	/**
	 * Returns a URL which refers to a resource in the local jar.
	 */
	public URL getResource(String pathToResource)
	{
		if(resourceAnchorClass == null)
			resourceAnchorClass = classForName("__resourceanchor");

		// Resolved relative to the __resourceanchor class; Class.getResource returns null when
		// nothing is found.
		return resourceAnchorClass.getResource(pathToResource);
	}

	/**
	 * Returns a temporary writable directory provided by the installer.
	 */
	public File getTempDirectory() throws IOException
	{
		return Installer.createTempDirTracked();
	}

	/**
	 * Saves the content of the url to a temporary file and returns that file.
	 */
	public File saveURLContentToFile(URL urlObj) throws IOException
	{
		// A null URL is reported as an IOException rather than a NullPointerException, so callers
		// need only their IOException handling.
		if(urlObj == null )
		{
			throw new IOException("url == null");
		}

		InputStream istream = urlObj.openStream();
		ZgFile urlFile = new ZgFile(getTempDirectory(), URL_FILENAME_PREFIX +
				urlFileCounter++);
		OutputStream ostream = new BufferedOutputStream(new FileOutputStream(urlFile),
				URL_FETCH_BUFFER_SIZE);

		AppFlags.copyStream(istream, ostream, buf);
		istream.close();
		ostream.flush();
		ostream.close();
		// Returns a plain File built from the absolute path of the ZgFile.
		return new File(urlFile.getAbsolutePath());
	}
}
