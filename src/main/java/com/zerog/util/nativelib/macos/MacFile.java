/*
 * A ZgFile that reaches Mac OS Toolbox services through native methods. These cover icon and
 * creator resources, deletion and trashing, free space, alias and volume queries, launching
 * applications, and sending expand and quit events to an application found by its OS type.
 * Instance operations work on an FSSpec that iMakeFSSpec builds lazily from a colon-separated form
 * of the absolute path and caches in spec and specStruct. Most native calls run while holding
 * Toolbox.LOCK, and several methods turn result codes into exceptions through
 * MacErrorException.checkResult.
 */
package com.zerog.util.nativelib.macos;

import com.apple.mrj.MRJOSType;
import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.macos.generated.FSSpecStruct;
import com.apple.mrj.macos.generated.FileFunctions;
import com.apple.mrj.macos.toolbox.FSSpec;
import com.apple.mrj.macos.toolbox.MacOSError;
import com.apple.mrj.macos.toolbox.Toolbox;

import java.io.File;
import java.io.IOException;

import unnamed.MacErrorException;
import unnamed.PercentDecodedFile;
import unnamed.ZgFile;

public class MacFile extends ZgFile
{
	/**
	 * These are byte offsets of fields within the 16-byte Finder info record; the high flag byte
	 * comes before the low one.
	 */
	public final static short FinderInfo_Length = 16;
	public final static short FinderInfo_Off_Beginning = 0;
	public final static short FinderInfo_Off_Type = 0;
	public final static short FinderInfo_Off_Creator = 4;
	public final static short FinderInfo_Off_LowFlags = 9;
	public final static short FinderInfo_Off_HighFlags = 8;
	public final static short FinderInfo_Off_WindowPosition = 10;
	public final static short FinderInfo_Off_FolderID = 14;

    /**
     * Maximum Mac file/folder length: 63 characters.
     */
    public final static short kMaxMacFileNameLength = 63;

	/**
	 * This error is returned by MacOS if a file is not found.
	 */
	public static final int fnfErr = -43;
	/**
	 * This error is returned if a directory in the path is not found.
	 */
	public static final int dirNFErr = -120;
	/**
	 * This error is returned if an event is sent to an application that has
	 * not been launched.
	 */
	public static final int connectionInvalid = -609;

    /**
     * spec stays null until iMakeFSSpec first succeeds; specStruct is assigned at the start of
     * each build attempt.
     */
    public FSSpec spec;
    public FSSpecStruct specStruct;

    /**
     * Set only after a successful build, so a failed build is attempted again on the next call. It
     * is never cleared, so the FSSpec is computed once per object.
     */
    public boolean specMade = false;

	/**
	 * Creates a MacFile object for the path of the given file.
	 *
	 * @param file File. The file that this MacFile is associated with.
	 */
	public MacFile(File file) throws IOException	{
        this(file.getPath());
    }

	/**
	 * Creates a MacFile object for a particular file.
	 *
	 * @param fullPath String. This is a fully qualified path for a file.
	 */
	public MacFile(String fullPath) throws IOException	{
        super(fullPath);
    }

    public void addIcon(int[] largeIcon,int iconID) throws IOException	{
        if (!exists())	{
	    throw new IOException(getPath() + " does not exist!");
	}
	// The size checks only print a warning, and the native call is still made. 1024 and 256
	// elements correspond to 32 by 32 and 16 by 16 icons.
	if (largeIcon.length != 1024)	{
	    System.err.println("largeIcon " + largeIcon.length + " bytes and not 32 by 32!");
	}

	synchronized (Toolbox.LOCK) {
	    addIconLarge(getPath(),largeIcon,iconID);
	}
    }

    private native void addIconLarge(String fullPath,int[] largeIcon,int iconID) throws IOException;

    public void addIcon(int[] largeIcon,int[] smallIcon,int iconID) throws IOException	{
        if (!exists())	{
	    throw new IOException(getPath() + " does not exist!");
	}
	if (largeIcon.length != 1024)	{
	    System.err.println("largeIcon " + largeIcon.length + " bytes and not 32 by 32!");
	}
	if (smallIcon.length != 256)	{
	    System.err.println("smallIcon " + smallIcon.length + " bytes and not 16 by 16!");
	}

	synchronized (Toolbox.LOCK) {
		addIconLargeSmall(getPath(),largeIcon,smallIcon,iconID);
    }
    }

    private native void addIconLargeSmall(String fullPath,int[] largeIcon,int[] smallIcon,int iconID) throws IOException;

    /**
     * Builds the FSSpec first and returns true only when FSpDelete reports result 0; any other
     * code gives false.
     */
    public boolean delete()	{
		iMakeFSSpec();
		int result = FileFunctions.FSpDelete(specStruct);
		if (result == 0)	{
		    return true;
		}	else	{
		    return false;
		}
    }

	/**
	 * Returns the path that the native lookup finds for an application of the given OS type;
	 * ExpandToDiskSitMacos launches that path.
	 */
	public static String findApplication(MRJOSType osType) throws IOException	{
		final String appPath;
		synchronized (Toolbox.LOCK) {
		    appPath = iFindApplication(osType.toInt());
		}
		return appPath;
    }

    /**
     * Returns the free bytes on the volume holding this file, or -1 if building the FSSpec or the
     * native query throws.
     */
    public long freeSpace()	{
		try	{
		    short vRefNum = getFSSpec().getVRefNum();
		    return freeSpaceInBytes(vRefNum);
		}	catch (Exception e) {
		    e.printStackTrace();
		    return -1L;
		}
    }

    /**
     * Fills freeBlocks[0] and blockSize[0] for the caller. Failures are printed, not thrown, and
     * leave the arrays as they were passed.
     */
    public static void freeSpace(short volumeRefNum,long[] freeBlocks,long[] blockSize)	{
		try	{
	    	synchronized (Toolbox.LOCK) {
			MacErrorException.checkResult(iFreeSpace(volumeRefNum,freeBlocks,blockSize));
		    }
		} catch (Throwable e) {
		    System.err.println("Couldn't get free space for volume: " + volumeRefNum);
		    e.printStackTrace();
		}
    }


    /**
     * Multiplies free blocks by block size: 1000 blocks of 4096 bytes give 4096000. Returns -1
     * when checkResult throws MacErrorException.
     */
    public static long freeSpaceInBytes(short volumeRefNum)	{
		long[] freeBlocks = new long[1];
		long[] blockSize = new long[1];
		try	{
			synchronized (Toolbox.LOCK) {
				MacErrorException.checkResult(iFreeSpace(volumeRefNum,freeBlocks,blockSize));
		    }
		} catch (MacErrorException e) {
		    return -1L;
		}
		return freeBlocks[0] * blockSize[0];
    }


    /**
     * Returns null if building the FSSpec failed, so several callers below wrap its use in catch
     * blocks.
     */
    public FSSpec getFSSpec()	{
		iMakeFSSpec();
		return spec;
    }

    /**
     * Exceptions from building or reading the FSSpec propagate to the caller.
     */
    public int getFileCreator() throws IOException, MacErrorException	{
		int fileCreator;
	    synchronized (Toolbox.LOCK) {
			fileCreator = iGetFileCreator(getFSSpec().getBytes());
	}
	return fileCreator;
    }



	private static native String iFindApplication(int osType);

    private static native short iFreeSpace(short volumeRefNum,long[] freeBlocks,long[] blockSize);

    private static native short iGetFSSpec(String macPath,byte[] specBytes);

    private static native int iGetFileCreator(byte[] fArraySize);

    private static native boolean iIsAlias( byte[] fArraySize );


    /**
     * A missing file is first passed to ensureExists. Volume roots use the canonical path and
     * other paths the absolute one, before conversion by getMacStylePath. Any exception is printed
     * and leaves specMade false.
     */
    private void iMakeFSSpec()	{
        if (!specMade)	{
            if (!exists())	{
                ensureExists();
            }
			specStruct = new FSSpecStruct();
			try {
			    String absolutePath;
			    if (isVolume(getAbsolutePath()))	{
					absolutePath = getCanonicalPath();
			    }	else	{
					absolutePath = getAbsolutePath();
				}
			    absolutePath = getMacStylePath(absolutePath);
			    synchronized (Toolbox.LOCK) {
				MacErrorException.checkResult(iGetFSSpec(absolutePath,((ByteArrayStruct)specStruct).getByteArray()));
				spec = new FSSpec(specStruct);
			    }
			    specMade = true;
			} catch (Exception e) {
			    e.printStackTrace();
			}
        }
    }

    private static native int iMoveToTrash( byte[] fArraySize );

    private static native int iSendExpandEvent( int osType, String archivePath,String destPath, boolean isLaunch);
    private static native int iSendQuitEvent(int osType);

    private static native short iSetCreatorInBNDL(byte[] dataArraySize,int creator,int resourceID);

    private static native void iSetFileCreator(byte[] dataArraySize,int fCreator);


	/**
	 * Any exception, including one from a null FSSpec, yields false.
	 */
	public boolean isAlias() {
		try	{
		    return iIsAlias( getFSSpec().getBytes() );
		}	catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
    }


	/**
	 * Asks whether the volume holding this file is local; any exception gives false.
	 */
	public boolean isLocal() {
		try	{
		final boolean b;
		synchronized (Toolbox.LOCK) {
		    b = iIsLocal(getFSSpec().getVRefNum());
		}
		return b;
		}	catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
    }

    public static boolean isLocal(short vRefNum)	{
		return iIsLocal(vRefNum);
    }

    public static boolean isLocked(short vRefNum)	{
		return iIsLocked(vRefNum);
	}



    /**
     * Returns true for paths naming a volume root: /Vol and /Vol/ give true, while /Vol/file and
     * /a/b/ give false. Any path not starting with the separator also gives false.
     */
    private boolean isVolume(String path)	{
		int firstSeparator = path.indexOf(File.separator);
		int secondSeparator = path.indexOf(File.separator,firstSeparator + 1);
		int lastSeparator = path.lastIndexOf(File.separator);
	
		boolean volume = false;
		if (firstSeparator == 0)	{
		    if (secondSeparator > 0)	{
			if (secondSeparator == lastSeparator && path.endsWith(File.separator))	{
			    volume = true;
			    }
			}	else	{
			volume = true;
		    }
		}
		return volume;
    }

    /**
     * A MacOSError raised by checkResult is printed and rethrown as a MacErrorException; otherwise
     * the native result is returned.
     */
    public static int launch(ZgFile file,boolean launchFlag) throws IOException,MacErrorException	{
		int i = 0;
		final String s = file.getAbsolutePath();
		synchronized (Toolbox.LOCK) {
		    i = iLaunch(s,launchFlag);
		    try {
				MacErrorException.checkResult(i);
		    }	catch (MacOSError macOSError) {
				macOSError.printStackTrace();
				throw new MacErrorException(macOSError);
		    }
		}
		return i;
    }

    public int launch(boolean launchFlag) throws IOException,MacErrorException	{
        return launch(this,launchFlag);
    }

    private static native int iLaunch(String path,boolean launchFlag);

	public void linkIconToType(int creator,int type)	throws IOException				{
		if (!exists()) {
	    throw new IOException(getPath() + " does not exist!");
		}
		synchronized (Toolbox.LOCK) {
	    linkIconToType(getPath(),creator,type);
		}
    }

    private native void linkIconToType(String fullPath,int creator,int type) throws IOException;

    /**
     * A MacErrorException becomes an IOException whose message includes the error.
     */
    public void moveToTrash() throws IOException	{
		iMakeFSSpec();
		try {
			synchronized (Toolbox.LOCK) {
				MacErrorException.checkResult(iMoveToTrash(((ByteArrayStruct)specStruct).getByteArray()));
			}
		} catch (MacErrorException e) {
			throw new IOException("Could not move " + getPath() + " to trash : " + e.getError());
		}
    }

    /**
     * Both paths are percent-decoded before they reach the native call, and wait is passed through
     * as its isLaunch flag. The result code is checked after the lock is released.
     */
    public static int sendExpandEvent(MRJOSType osType,ZgFile archive,ZgFile destFolder,boolean wait) throws IOException,MacErrorException	{
		int result = 0;
		synchronized (Toolbox.LOCK) {
		result = iSendExpandEvent(osType.toInt(),PercentDecodedFile.decodePercent(archive.getAbsolutePath()),PercentDecodedFile.decodePercent(destFolder.getAbsolutePath()),wait);
		}
		MacErrorException.checkResult(result);
		return result;
    }

    public int sendExpandEvent(MRJOSType osType,ZgFile destFolder,boolean wait) throws IOException, MacErrorException	{
        return sendExpandEvent(osType,this,destFolder,wait);
    }

    /**
     * Returns the native result without checking it, so a failed quit is not raised as an
     * exception here.
     */
    public static int sendQuitEvent(MRJOSType osType) throws IOException	{
		int result;
		synchronized (Toolbox.LOCK) {
	    	result = iSendQuitEvent(osType.toInt());
		}
		return result;
    }

    /**
     * Any Throwable, including a MacErrorException from checkResult, is printed and replaced by an
     * IOException naming the file and the resource ID.
     */
    public void setCreatorInBNDL(int creator,int resourceID) throws IOException, MacErrorException	{
		try {
			synchronized (Toolbox.LOCK) {
				MacErrorException.checkResult(iSetCreatorInBNDL(getFSSpec().getBytes(),creator,resourceID));
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new IOException("Couldn't change bndl resource: " + getPath() + "  BNDL ID: " + resourceID);
		}
    }

    /**
     * Exceptions from the FSSpec or the native call are printed and not rethrown.
     */
    public void setFileCreator(int creator) throws IOException	{
		try {
			synchronized (Toolbox.LOCK) {
				iSetFileCreator(getFSSpec().getBytes(),creator);
		}
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Uses the same existence check and size warnings as addIcon, but passes no icon ID.
     */
    public void setIcon(int[] largeIcon) throws IOException	{
        if (!exists())	{
	    throw new IOException(getPath() + " does not exist!");
	}
	if (largeIcon.length != 1024)	{
	    System.err.println("largeIcon " + largeIcon.length + " bytes and not 32 by 32!");
	}

	synchronized (Toolbox.LOCK) {
	    setIconLarge(getPath(),largeIcon);
	}
    }

	/**
	* Calls the native function to set the large icon.
	*/

    private native void setIconLarge(String fullPath,int[] largeIcon) throws IOException;

    public void setIcon(int[] largeIcon,int[] smallIcon) throws IOException	{
        if (!exists
			())	{
	    throw new IOException(getPath() + " does not exist!");
	}
	if (largeIcon.length != 1024)	{
	    System.err.println("largeIcon " + largeIcon.length + " bytes and not 32 by 32!");
	}
	if (smallIcon.length != 256)	{
	    System.err.println("smallIcon " + smallIcon.length + " bytes and not 16 by 16!");
	}

	synchronized (Toolbox.LOCK) {
		setIconLargeSmall(getPath(),largeIcon,smallIcon);
    }	
    }

    private native void setIconLargeSmall(String fullPath,int[] largeIcon,int[] smallIcon) throws IOException;


    private native static boolean iIsLocal(short vRefNum);

    private native static boolean iIsLocked(short vRefNum);

    /**
     * Converts a path to the colon-separated form used to build an FSSpec: slashes become colons,
     * a leading colon is removed or else one is prepended, and "%2f" is turned back into "/".
     */
    private static String getMacStylePath(String path)	{
            // /Vol/dir/a%2fb becomes :Vol:dir:a%2fb, then loses its leading colon to give
            // Vol:dir:a%2fb, then becomes Vol:dir:a/b. A relative dir/x becomes :dir:x. Decoding
            // %2f after the slash conversion keeps the decoded slashes as name characters.
            String relativePathToken = ":";
	    String newPath;
            newPath = path.replace('/',':');
            if (newPath.startsWith(relativePathToken))	{
                newPath = newPath.substring(1);
            }	else	{
                newPath = relativePathToken + newPath;
            }

	    newPath = replacePercent2f(newPath);

            return newPath;
	}
	
	/**
	 * Matching is case-sensitive, so %2F is left unchanged. For example, a%2fb%2f gives a/b/.
	 */
	private static String replacePercent2f(String in) {
		final String match = "%2f";
		StringBuffer sb = new StringBuffer(in.length());
		int start = 0;
		int x;
		do {
			x = in.indexOf(match, start);
			if (x > -1) {
				sb.append(in.substring(start, x));
				sb.append("/");
				start = x + match.length();
			}
		} while (x != -1);
		sb.append(in.substring(start));
		return sb.toString();
	 }

}
