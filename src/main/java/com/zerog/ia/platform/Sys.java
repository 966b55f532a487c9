package com.zerog.ia.platform;

import unnamed.AppFlags;
import unnamed.ZgFile;


/**
 * This class uses either native code or SysJD to perform various system
 * calls.
 *
 */
public class Sys {

    private static native String getAllHardDrivesJNI();

    /**
     * Returns the path of the special folder identified by the given
     * number, through SysJD or native code depending on the platform flags.
     * <p>
     * @param aGroup the special folder number
     * @return the path of the special folder
     * @see #startProcess(ZgFile, String[], String, boolean)
     */
    public static String getSpecialFolder(int aGroup) {
        // Bit 8 of the platform flags selects the pure-Java SysJD route. When the bit is clear the
        // native library must already be loaded, or the JNI call fails.
        if((AppFlags.getPlatformFlags() & 8) != 0) {
            return SysJD.getSpecialFolder(aGroup);
        }
        else {
            return getSpecialFolderJNI(aGroup);
        }
    }

    private static native String getSpecialFolderJNI(int aGroup);

    /**
     * Creates a new process which will run the specified
     * command.
     *
     * @param command the ZgFile object representing the path
     * of the executable or command to run.
     * @param args the list of arguments to the executable
     * or command.
     * @param startupDir the directory in which the command
     * should be run.
     * @see #getSpecialFolder(int)
     */
    public static void startProcess(ZgFile command, String[] args, String startupDir, boolean wait) {
        // the arguments are passed on joined by the character with code 1
        char[] as = {'\1'};
        String separator = new String(as);
		String newArgs = AppFlags.join(args, separator);
        // Both routes receive the command as an absolute path.
        String commandStr = command.getAbsolutePath();

        if ((AppFlags.getPlatformFlags() & 8) != 0) {
            SysJD.startProcessJD(commandStr, newArgs, startupDir, wait);
        }
        else {
            startProcessJNI(commandStr, newArgs, startupDir, wait);
        }
    }

    private static native void startProcessJNI(String commandStr, String newArgs, String startupDir, boolean wait);

}
