package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A manager for the set of available {@link FileInfo} implentations on the current
 * platform.
 *
 */
public class FileHandlerRegistry 
{
	/**
	 * Empty until addDefaultHandlers runs. findHandler returns null while the list is empty.
	 */
	public Vector handlers = new Vector(1); // only 1 in base class
	
	public static FileHandlerRegistry instance;
	
	/**
	 * Add all the default handlers to the registry.
	 */
	public void addDefaultHandlers()
	{
		handlers.addElement(RootFileInfo.getInstance());
	}
	
	/**
	 * Returns an enumeration of all the FileInfos that can handle files on this platform.
	 */
	public Enumeration getHandlers()
	{
		if (handlers == null)
			addDefaultHandlers();

		if (handlers != null)
			return handlers.elements();
		else
			return null;
	}
	
	/**
	 * Returns the FileInfo that can handle the path specified, otherwise returns null.
	 * @param file 		a file or directory object
	 */
	public FileInfo findHandler(File file)
	{
		FileInfo info = null;
		Enumeration e = getHandlers();
		if (e != null) {
			while (e.hasMoreElements()) {
				info = (FileInfo)e.nextElement();
				// The first handler in insertion order that accepts the file wins.
				if (info.accepts(file))
					return info;
			}
		}
		return null;
	}
	
	/**
	 * Returns single instance of this class.
	 */
	public static FileHandlerRegistry getInstance()
	{
		if (instance == null) {
			// The generic platform is checked first, so it wins even when a Windows or Unix flag
			// is also set. Any unmatched case gets a plain registry.
			if (FileUtil.isGenericPlatform())
				instance = new FileHandlerRegistry();
			else if (FileUtil.isWindows)
				instance = WindowsRootNode.getInstance();
			else if (FileUtil.isUnix)
				instance = UnixRootNode.getInstance();
			else if (FileUtil.hasNativeLib)
				instance = NativeRootNode.getInstance();
			else
				instance = new FileHandlerRegistry();
		}
		
		return instance;
	}
	
}
