/*
 * Queues chmod requests, writes them as lines of a temporary shell script and runs that script
 * with /bin/sh through FileUtil. The queue can be cleared afterwards, and the script file is
 * deleted after it has run. On Unix, a static initializer reads the shell's umask once into
 * defaultUmask; setUmask and restoreUmask each start a child shell that runs umask with a given
 * mask and wait for it to finish. A single shared instance is created lazily by getInstance.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class ChmodBatch
{
    /**
     * Pending Chmod entries in the order they were queued; the script's lines follow this order.
     */
    public Vector chmodCommands = new Vector(10);
    /**
     * The process started by the most recent setUmask or restoreUmask call.
     */
    public static Process umaskProcess;
    /**
     * Kept as "022" when the platform is not Unix or reading the umask throws; otherwise replaced
     * by the line read from the shell.
     */
    public static String defaultUmask = "022";
    public static ChmodBatch instance = null;
    public static boolean umaskFailed = false;

    static
    {
        if(FileUtil.isUnix)
        {
            try
            {
                // The first line printed by the child shell's umask becomes defaultUmask; the
                // reader is then destroyed.
                ProcessLineReader runner = new ProcessLineReader("/bin/sh -c umask");
                defaultUmask = runner.readLine();
                runner.destroy();
            }
            catch(Exception e)
            {
                System.err.println("Could not get default UNIX environment umask.");
                umaskFailed = true;
            }
        }
    }

    /**
     * Private, so callers obtain the object through getInstance.
     */
    private ChmodBatch()
    {
    }
    
    public static String getDefaultUmask()
    {
        return defaultUmask;
    }

    private class Chmod
    {
        public String path = "";
        public String mode = "777";
        public String defaultUmask = getDefaultUmask();
        public boolean recursive = false;

        /**
         * Modes longer than three characters are kept as given; shorter ones are padded to four
         * digits, e.g. "755" becomes "0755", "55" becomes "0755", "5" becomes "0775" and ""
         * becomes "0777". A null mode leaves the field at "777".
         */
        public Chmod(String file, String mode, boolean recursive)
        {
            this.path = file;
            this.recursive = recursive;
            if(mode != null)
            {
                if(mode.length() > 3)
                {
                    this.mode = mode;
                }
                else
                {
                    switch(mode.length())
                    {
                        case 3:
                        {
                            this.mode = new StringBuffer("0").append(mode).toString(); break;
                        }
                        case 2:
                        {
                            this.mode = new StringBuffer("07").append(mode).toString(); break;
                        }
                        case 1:
                        {
                            this.mode = new StringBuffer("077").append(mode).toString(); break;
                        }
                        default:
                        {
                            this.mode = "0777";
                        }
                    }
                }
            }
        }

        /**
         * Builds one script line, e.g. path "it's" with recursive set gives chmod -R 0755
         * 'it'\''s'.
         */
        public String toCommand(String fileToRemove)
        {
            // Single quotes inside the path are escaped for the shell
            return new StringBuffer("chmod ")
                .append(this.recursive ? "-R " : "")
                .append(this.mode)
                .append(" ")
                .append("'")
                .append(this.path.replace("'", "'\\''"))
                .append("'")
                .toString();
        }
    }

    public void addChmod(String path, String mode)
    {
        queueChmod(path, mode, false, false);
    }
    /**
     * Empty or null paths are only reported with a stack dump, and a null mode is dropped without
     * a message; neither is queued.
     */
    public void queueChmod(String path, String mode, boolean recursive, boolean matchUmask)
    {
        if(path == null || path.length() < 1)
        {
            System.err.println(new StringBuffer("ChmodBatch: bad filename - ").append(mode).append(" ").append(path).toString());
            (Thread.currentThread()).dumpStack();
        }
        else if(mode != null)
        {
            System.out.println(new StringBuffer("Adding chmod command - filename: ").append(path).append(", mode: ").append(mode).toString());
            this.chmodCommands.addElement(new Chmod(path, mode, recursive));
        }
    }
    public void runAndClearChmodBatch()
    {
        runChmodBatch(true);
    }
    /**
     * Returns before any temp file is created when nothing is queued.
     */
    public void runChmodBatch(boolean clear)
    {
        if(this.chmodCommands.size() < 1)
            return;

        File batchFile;
        try
        {
            batchFile = File.createTempFile("iaChmodBatch", null, new File("/tmp"));
        }
        catch(IOException e)
        {
            System.err.println("Could not create batch chmod script.");
            e.printStackTrace();
            return;
        }
        String chmodBatch = batchFile.getPath();
        PrintWriter batch = null;

        try
        {
            batch = new PrintWriter(new java.io.FileOutputStream(chmodBatch));
            Enumeration chmods = this.chmodCommands.elements();
            while(chmods.hasMoreElements())
                batch.println(((Chmod)chmods.nextElement()).toCommand(chmodBatch));
            batch.flush();
            batch.close();
        }
        catch(Exception e)
        {
            System.err.println(new StringBuffer("Could not write batch chmod script: ").append(chmodBatch).toString());
            e.printStackTrace();
        }

        if(AppFlags.useTimedCommands)
        {
            // The timeout scales with the queue length, e.g. 5 entries give 5 * 200 = 1000.
            FileUtil.runCommandWithTimeout(new String[] { "/bin/sh", chmodBatch }, this.chmodCommands.size() * 200, "CHMODBATCH:", true);
        }
        else
        {
            FileUtil.runCommand(new String[] { "/bin/sh", chmodBatch }, true, "CHMODBATCH:", true);
        }

        // With clear false the entries stay queued, so a later call writes and runs them again.
        if(clear)
        {
            this.chmodCommands.removeAllElements();
        }

        // The script is removed only after the command call returns.
        try
        {
            (new File(chmodBatch)).delete();
        }
        catch(Exception e)
        {
            System.err.println(new StringBuffer("Could not delete batch chmod script: ").append(chmodBatch).toString());
            e.printStackTrace();
        }
    }

    public static ChmodBatch getInstance()
    {
        if(instance == null)
        {
            instance = new ChmodBatch();
        }
        return instance;
    }
    /**
     * Passes the stored defaultUmask to umask in a child shell and logs that shell's exit value.
     */
    public static void restoreUmask()
    {
        if(FileUtil.isUnix)
            try
            {
                System.err.println("Reverting umask to environment value.");
                umaskProcess = Runtime.getRuntime().exec(new StringBuffer("/bin/sh -c umask ").append(defaultUmask).toString());
                umaskProcess.waitFor();
                int exitValue = umaskProcess.exitValue();
                System.err.println(new StringBuffer("/bin/sh -c umask ").append(defaultUmask).append(" = ").append(exitValue).toString());
            }
            catch(Exception e)
            {
                System.err.println("Could not reset the UNIX environment umask.");
            }
    }
    /**
     * Same sequence as restoreUmask, but with the caller's mask, and the exit value goes to
     * standard output.
     */
    public static void setUmask(String mask)
    {
        if(FileUtil.isUnix)
            try
            {
                System.err.println("Setting install umask.");
                umaskProcess = Runtime.getRuntime().exec(new StringBuffer("/bin/sh -c umask ").append(mask).toString());
                umaskProcess.waitFor();
                int exitValue = umaskProcess.exitValue();
                System.out.println(new StringBuffer("/bin/sh -c umask ").append(mask).append(" = ").append(exitValue).toString());
            }
            catch(Exception e)
            {
                System.err.println("Could not set the UNIX environment umask.");
            }
    }
}
