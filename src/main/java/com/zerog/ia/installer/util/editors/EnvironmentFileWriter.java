package com.zerog.ia.installer.util.editors;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import unnamed.VariableAccessor;
import unnamed.ZgFile;

/**
 * This class is to be used by subclasses of
 * the EnvEditor class.  The validation and backup
 * procedures are provided here with references to
 * the files.
 */

public class EnvironmentFileWriter {

    /**
    * This will return a file in a differnt directory than 
    * the original that contains all of the original lines
    * excluding the range between the begin and end markers,
    * or null if the range isn't found.
    * The lines are written with this system's line separator.
    */
    public ZgFile copyExcludingRange(ZgFile file, String pathToSaveFileIn, String rangeBeginTrimed, String rangeEndTrimed) throws IOException {

        // Test the file and see if it has the critical markers
        long begin = file.findLineOffset(rangeBeginTrimed, 0);
        long end = -1;
        // The end marker is searched from the begin offset, so an end marker before the begin
        // marker isn't matched.
        if(begin != -1) end = file.findLineOffset(rangeEndTrimed, begin);

        // Nothing is written unless both markers are found.

        ZgFile tmpFile = ZgFile.createUniqueFile(new ZgFile(pathToSaveFileIn), file.getName(), "");
        if( (begin != -1) && (end != -1) ) {
            long length = file.length();

            String LS = System.getProperty("line.separator");

            // Do a weak double check...
            if( begin > -1 && end > -1 && begin < end) {
                try {

                    // Random access implementation is used for fineGrained control over lines below:
                    RandomAccessFile lineReader = new RandomAccessFile(file,"r");
                    RandomAccessFile lineWriter = new RandomAccessFile(tmpFile, "rw");

                    // Lines before the range are trimmed and rewritten with this system's
                    // separator, so indentation and original line endings are not kept.
                    while (lineReader.getFilePointer()+0<begin) {
                       String line = lineReader.readLine();
                       line = line.trim();
                       line = line + LS;
                       lineWriter.write(line.getBytes("ISO-8859-1"));
                    }

                    // end is the offset of the end marker's line, so reading one line here drops
                    // the marker along with the range.
                    lineReader.seek(end);

                    // Don't include the last line in the range.
                    lineReader.readLine();

                    while (lineReader.getFilePointer()+0<length) {
                       String line = lineReader.readLine();
                       line = line.trim();
                       line = line + LS;
                       lineWriter.write(line.getBytes("ISO-8859-1"));
                    }

                    lineReader.close();
                    lineWriter.close();

                    return tmpFile;
                }
                catch(IOException io) {
                   System.err.println("EnvironmentFileWriter: Backup Failed, edits may not uninstall...");
                   // A partial copy is deleted before the error is passed on.
                   if (tmpFile != null && tmpFile.exists() ) tmpFile.delete();
                   throw io;
                }
            }
        }
        return null;
    }

    /**
    * Appends the lines to the end of the file.
    */
   public void writeLines(ZgFile file, Vector v) throws IOException { 
      try {
         // Writing at the current length appends after the existing content.
         file.writeLines(v, file.length());
      }
      catch(IOException e) {
         throw e;
      }
   }

   /**
    * Resolves the correct file and returns it.
    */
   public ZgFile resolveFile(String folderPath, String name, boolean existingFile) throws IOException {
        // When there is no backup, a new unique file with the same name is used and the original
        // is left untouched.
        if(existingFile) {
            return new ZgFile(folderPath, name);
        }
        else {
            return ZgFile.createUniqueFileIn(name, "");
        }
    }

    /**
    * Copies the file to a new, unique file in the target directory
    * and returns the copy, or null if it wasn't made.
    */
    public ZgFile makeBackup(ZgFile sourceFile, String targetPath) throws IOException {

      try {
          logBackup(sourceFile.getParent(), sourceFile.getName());
          // A unique name keeps an earlier backup in the target directory from being overwritten.
          ZgFile destinationFile = ZgFile.createUniqueFile(new ZgFile(targetPath), sourceFile.getName(), "");
          sourceFile.copyTo(destinationFile);
          if(destinationFile.exists()) return destinationFile;
          else return null;
      }
      catch(FileNotFoundException fileNotFound) {
         // A missing source becomes a plain IOException with its own message.
         throw new IOException( "Can't make backup...File Not Found." );
      }
      catch (IOException io) {
         throw io;
      }
   }

   /**
    * Uses the backup method and returns the backup's path
    */
   public String makeBackupPath(String sourceDirectory, String sourceName, String targetPath) throws IOException {
       // null means the copy produced no file.
       ZgFile tmpFile = makeBackup(new ZgFile(sourceDirectory, sourceName), targetPath);
       if(tmpFile == null) return null;
       else return tmpFile.getAbsolutePath();
   } 

   private void logBackup(String sourceDirectory, String sourceName){
        if(VariableAccessor.getInstance().substitute("$debug.EnvEditor$").equals("DEBUG"))
          System.err.println("EnvironmentFileWriter: Trying to make backup with: " + sourceDirectory + " and " + sourceName + ".");
    }

    // Copies the backup over the original file and deletes the backup.
    // Returns false if the files can't be accessed.
    public static boolean verifyBackup(ZgFile oldFile, ZgFile newFile) {

        // Holds a copy of the current file while the backup is restored over it.
        ZgFile tmpFile = ZgFile.createUniqueFile(new ZgFile(System.getProperty("user.home")), oldFile.getName(), "");
        boolean tmpSaved = false;
 
        try {
            // Keep a temporary copy of the current file
            ZgFile.copyFile(oldFile, tmpFile);
            tmpSaved = true;

            // Restore the backup over the current file
            ZgFile.copyFile(newFile, oldFile);

            long oldLength = oldFile.length();
            long newLength = newFile.length();

            // A length mismatch is only logged; the method still returns true.
            if(oldLength != newLength) System.err.println("EnvironmentFileWriter: Couldn't verify backup.");
            
            // Delete copy
            tmpFile.delete();

            // The backup is no longer needed
            newFile.delete();
            return true;
        }
        catch(Exception io) {

           // The original is rewritten from the temporary copy unless the copy over it never
           // opened it. The temporary copy and the backup are then removed when the original
           // exists; they stay when that rewrite fails.
           boolean restored = true;
           if(tmpSaved && !(io instanceof FileNotFoundException)) {
              try {
                  ZgFile.copyFile(tmpFile, oldFile);
              }
              catch(Exception restore) {
                  restored = false;
              }
           }
           if(restored && tmpFile.exists() && oldFile.exists()) {
              tmpFile.delete();
              if(newFile.exists()) {
                  newFile.delete();
               }
           }

           System.err.println("Uninstall EditEnvironment cannot access files in " + oldFile.getParent());
           System.err.println("    The copy utility said: "+io.getMessage());
           return false;
       }
    }
}
