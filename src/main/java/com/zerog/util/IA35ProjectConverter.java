/*
 * Converts a backed-up project file whose script class is named InstallScript (matched
 * case-insensitively). The original is first renamed to a "BackupOld" name. The first 2048 bytes
 * are read as text, and that class is renamed to a time-based name that implements IAScript. The
 * rewritten text, followed by the rest of the file, is written to a "Backup" file and copied to a
 * .java file named after the class. That file is compiled, and the resulting .class file is
 * renamed to the project's .iap name. main takes the path from the arguments or a file dialog and
 * reports the outcome, either in dialogs or on the console.
 */
package com.zerog.util;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AlertDialog;
import unnamed.AppFlags;
import unnamed.ModalDialog;
import unnamed.MultiInputStream;
import unnamed.ProjectCompiler;
import unnamed.StreamCopier;
import unnamed.ZgFile;

/**
 *  This class converts backup InstallAnywhere project files
 *  to the InstallAnywhere 3.5 format.
 */
public class IA35ProjectConverter {

    /**
     * Gives ModalDialog an undisplayed default frame whose native peer exists through addNotify,
     * then asks a Continue/Quit question. It returns true only when the result equals "Continue".
     */
    private static boolean confirmContinue(String theMessage) {
        Frame blank = new Frame();
        blank.addNotify();
        ModalDialog.setDefaultFrame(blank);
        AlertDialog alert = new AlertDialog(blank, theMessage, new String[] {"Continue", "Quit"});
        alert.setVisible(true);
        if (alert.getResult().equals("Continue"))
            return true;
        else
            return false;
    }


    /**
     * Returns the converted .iap file. The original project stays under its BackupOld name whether
     * the conversion succeeds or throws.
     */
    public static File convertProject(File aFile, Frame parentFrame)
        throws IOException, IllegalArgumentException {

        InputStream buf = null;
        File newProjectFile = null;
        File originalProject = null;

        // ////////////////////////////
        // Check that we want to do this
        // ////////////////////////////

        if (aFile.exists() && aFile.isFile() && aFile.getName().endsWith(".iap")) {

            // ////////////////////////////////
            // Put old project under a safe name
            // ////////////////////////////////

            if (aFile.getName().toLowerCase().endsWith("backup.iap")) {
                // "Backup.iap" is 10 characters, so "fooBackup.iap" becomes "fooBackupOld.iap";
                // the check ignores case.
                originalProject = new File( aFile.getPath().substring(0, aFile.getPath().length()-10) + "BackupOld" + ".iap");
            }
            else {
                // Removes ".iap" (4 characters), so "foo.iap" becomes "fooBackupOld.iap".
                originalProject = new File( aFile.getPath().substring(0, aFile.getPath().length()-4) + "BackupOld" + ".iap");
            }
            
            // Any older BackupOld file is deleted so the rename below has a free target.
            if (originalProject.exists()) {
                originalProject.delete();
            }

            aFile.renameTo(originalProject);

            // ////////////////////////////
            // Read in original project
            // ////////////////////////////
            byte[] buffer = new byte[2048];            
            int count = 0;
            try {
                buf = new FileInputStream(originalProject);
            }
            catch(java.io.FileNotFoundException e) {
                System.out.println(
                    "The file " + originalProject
                    + "was not found.");
                e.printStackTrace();
            }
            catch(java.io.IOException e) {
                e.printStackTrace();
            }

            try {
                // Reads at most one buffer. The remaining bytes are left unread in buf and are
                // appended later after the rewritten text.
                count = buf.read(buffer, 0, buffer.length);
                System.out.println("Read in " + count + " bytes");
            }
            catch (java.io.IOException e) {
                e.printStackTrace();
            }
            
            // Only the bytes read: a file shorter than the buffer must not get its unused zeros.
            String line = new String(buffer, 0, Math.max(count, 0));
            
            System.out.println("Loaded backup file.");
            // ////////////////////////////
            // Convert project...
            // Right now, this only involves renaming the
            // InstallScript class.
            // ////////////////////////////

            int classBegin;
            int classEnd;

            // indexOf returns -1 when the phrase is absent, which makes classBegin 12; so
            // classBegin > 12 means the phrase was found, and 13 is the phrase's length.
            classBegin = line.indexOf("public class ") + 13;
            if (classBegin > 12) {
                classEnd = classBegin;
                // The pre-increment starts the check one past classBegin. classEnd stops on the
                // first character that is not a Java letter or digit, for example the space in
                // "InstallScript {".
                while (Character.isJavaLetterOrDigit(line.charAt(++classEnd))) {
                    // nothing
                }
                if (line.substring(classBegin, classEnd).toLowerCase().equals("installscript")) {
                    System.out.println("Found InstallScript.");
                    // Milliseconds since the epoch, as decimal digits.
                    String newClassName = Long.toString(System.currentTimeMillis());
                    System.out.println("Renaming class to " + newClassName);
                    // Keep at most the last 20 characters
                    if (newClassName.length() > 20) {
                        newClassName = newClassName.substring(newClassName.length()-20, newClassName.length());
                    }

                    // The "ia" prefix makes the name start with a letter, since a Java class name
                    // cannot begin with a digit.
                    newClassName = "ia" + newClassName;

                    // For example, "public class InstallScript {" becomes "public class ia123
                    // implements IAScript  {", with everything after the old name kept unchanged.
                    line
                        = line.substring(0, classBegin)
                        + newClassName
                        + " implements IAScript "
                        + line.substring(classEnd, line.length());

                    // Write updated input to sequence stream
                    ByteArrayInputStream bs1 = new ByteArrayInputStream(line.getBytes());
                    // Places the rewritten first chunk ahead of buf, which is positioned just past
                    // the bytes already read, so the copy below writes the whole converted file.
                    MultiInputStream seqStream = new MultiInputStream(new InputStream[] {bs1, buf});

                    System.out.println("Added interfaces.");

                    aFile.delete();

                    System.out.println("Deleted original file.");

                    // The output always ends in "Backup.iap", which the 10-character trim further
                    // down depends on.
                    if (aFile.getName().toLowerCase().endsWith("backup.iap")) {
                        // Already good file name
                    }
                    else {
                        // Use the Backup.iap name
                        aFile = new File( aFile.getPath().substring(0, aFile.getPath().length()-4) + "Backup" + ".iap");
                        if (aFile.exists())
                            aFile.delete();
                    }

                    // Write new backup to original backup name...
                    System.out.println("Writing out new backup file.");
                    FileOutputStream f2 = new FileOutputStream(aFile);
                    StreamCopier.copy(seqStream, f2); // New source...
                    f2.close();
                    seqStream.close();
                    bs1.close();

                    // buf is closed only after the copy, because seqStream reads its remaining
                    // bytes.
                    buf.close();

                    // //////////////////////////////////////
                    // Recompile and write out new iap project
                    // //////////////////////////////////////
                    System.out.println("Writing out new IAP.");
                    // The .java file takes the new class name, because a public Java class must
                    // sit in a file of the same name.
                    newProjectFile = new File(aFile.getAbsoluteFile().getParent() + AppFlags.fileSeparator + newClassName + ".java");
                    FileInputStream fi = new FileInputStream(aFile);
                    FileOutputStream fo = new FileOutputStream(newProjectFile);
                    StreamCopier.copy(fi, fo);
                    fo.close();
                    fi.close();

                    System.out.println("Compiling new IAP.");
                    // Compiles into the source's own directory, passing the parent frame and
                    // whether one was given.
                    ProjectCompiler.compile(parentFrame, newProjectFile, new File(newProjectFile.getParent()), parentFrame != null);

                    // Replaces the 4-character "java" extension with "class", so "ia123.java"
                    // becomes "ia123.class".
                    File newClass = new File( newProjectFile.getPath().substring(0, newProjectFile.getPath().length()-4) + "class");
                    
                    // //////////////////////////
                    // Clean up
                    // //////////////////////////                    
                    newProjectFile.delete();

                    // Trims the 10-character "Backup.iap" and adds ".iap", so "fooBackup.iap"
                    // becomes "foo.iap". That file is the method's result, once the compiled class
                    // has been renamed onto it.
                    newProjectFile = new File( aFile.getPath().substring(0, aFile.getPath().length()-10) + ".iap");

                    if (newProjectFile.exists()) {
                        newProjectFile.delete();
                    }
                    
                    if (newClass.exists()) {
                        System.out.println("Finishing...");
                        newClass.renameTo(newProjectFile);
                    }
                    else {
                        // Compilation produced no class file
                        buf.close();
                        buf = null;                        
                        throw new IOException("Couldn't find the compiled project class.");
                    }

                }
                else {
                    // This isn't an InstallScript-based project
                    buf.close();
                    buf = null;
                    
                    throw new IllegalArgumentException("This project file has already been converted or is corrupt.");
                }
            }
            else {                
                // Reached when "public class " does not appear in the first buffer read.
                buf.close();
                buf = null;
                
                // This isn't a backup project file...
                throw new IllegalArgumentException("This project file was not the backup copy.");
            }
        }
        else {
            throw new IllegalArgumentException("The project file doesn't exist.");
        }

        return newProjectFile;
    }


    /**
     * One argument is taken as the path, with dialogs. Two arguments must be "-b"
     * (case-insensitive) and a non-empty path, which gives batch mode with no prompts; any other
     * pair exits with status -1. Any other argument count leaves the path null, so the GUI asks
     * for it in a file dialog.
     */
    public static void main(String[] args) {
        Frame blank = null;
        File fileToConvert = null;
        boolean isGUI = true;
        String path = null;

        // //////////////////////////////
        // Process arguments...
        // //////////////////////////////

        if (args.length == 1) {
            if (args[0].length() > 0) {
                // Assume path of IAP project passed in
                path = args[0];
            }
        }
        else if (args.length == 2) {
            if (args[0].toLowerCase().equals("-b") && args[1].length() > 0) {
                // Batch mode since they're correct...
                isGUI = false;
            }
            else {
                // Print warning and exit
                System.out.println("IA35ProjectConverter: Unknown options");
                System.out.println();
                System.out.println("Correct usage: IA35ProjectConverter -b <Path to backup project>");
                System.exit(-1);
            }
            // Skip first argument...
            path = args[1];

            System.out.println("InstallAnywhere 3.5 Project Converter Tool");
            System.out.println("------------------------------------------");
            System.out.println();
            System.out.println("About to convert project " + args[1] + " ...");
        }

        // In batch mode the short-circuit skips the confirmation dialog entirely.
        if (!isGUI || confirmContinue(
                 "InstallAnywhere 3.5 Project Converter"
                 + "\n\nPlease make backup copies of all project"
                 + "\nfiles before converting them.  This"
                 + "\ntool will only convert backup project files."
                 + "\nClick 'Continue' to select a backup project"
                 + "\nfile to convert.")) {
            if (isGUI) {
                // The dialogs need a default frame; the same frame is passed to convertProject as
                // its parent.
                blank = new Frame();
                blank.addNotify();
                ModalDialog.setDefaultFrame(blank);

                // ////////////////////////
                // Select file to convert
                // ////////////////////////
                if (path == null) {
                    FileDialog fd = new FileDialog(blank, "Select a backup project file", FileDialog.LOAD);
                    fd.setVisible(true);
                    path = fd.getDirectory() + fd.getFile();
                }
            }
            else {
                // No path specified...
                if (path == null) {
                    // Batch mode has no way to ask for a file, so a missing path is an error with
                    // status -1.
                    System.err.println("Must specify backup project file");
                    System.exit(-1);                    
                }
            }

            fileToConvert = new ZgFile(path);

            // A path that does not exist falls through without a message and reaches the final
            // exit with status 0.
            if (fileToConvert != null && fileToConvert.exists()) {
                // Query and convert if told to
                if (!isGUI
                    || confirmContinue(
                        "This project is in an older InstallAnywhere"
                        + "\nformat and must be updated to work with"
                        + "\nInstallAnywhere 3.5."
                        + "\nWould you like to convert this project?")) {
                    // //////////////////////////
                    // Try converting project...
                    // //////////////////////////
                    try {
                        // Its return value is not used; any exception, including the
                        // IllegalArgumentExceptions, becomes the failure message below.
                        convertProject(fileToConvert, blank);
                        String msg = "The project was successfully converted to\nInstallAnywhere 3.5 format.";
                        if (isGUI) {
                            (new AlertDialog(blank, msg, new String[] {"Quit"})).setVisible(true);
                        }
                        else {
                            System.out.println(msg);
                        }
                    }
                    catch (Exception e) {
                        // getMessage is appended as it is, so an exception without a message shows
                        // "null".
                        String msg = "Project conversion failed!\nReason:\n" + e.getMessage();
                        if (isGUI) {
                            (new AlertDialog(blank, msg, new String[] {"Quit"})).setVisible(true);
                        }
                        else {
                            System.out.println(msg);
                        }
                    }
                }
            }
        }

        // /////////////////////////////
        // If we reached this point...
        // we're done
        // /////////////////////////////
        System.exit(0);
    }
}
