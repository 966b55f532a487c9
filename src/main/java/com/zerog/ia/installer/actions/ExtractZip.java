/*
 * Unpacks a ZIP or JAR archive into the install destination and records every created path so the
 * uninstaller can remove it. At build time updatePieceSelf scans the source archive to fill
 * expArchSize and expArchFiles, and zipTo adds the source file to the installer archive. At
 * install time installSelf calls doExtract, which opens the archive either from the installer's
 * own ZIP or from an external file and hands the stream to extractAll. extractAll walks the
 * entries in order and calls extractEntry for each one, and each chunk written goes back to this
 * action through reportProgress. All extractions share one static copy buffer and lock on it, so
 * only one extraction copies at a time.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.InstallInfoManager;
import com.zerog.ia.installer.util.ZipLayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import unnamed.AppFlags;
import unnamed.ClassInfoRegistry;
import unnamed.FloatSetting;
import unnamed.PanelChangeEvent;
import unnamed.PanelNavigationEvent;
import unnamed.ZipEngineException;
import unnamed.ZipEntryRecord;
import unnamed.ZipFileReader;
import unnamed.ZipStreamReader;

public class ExtractZip extends InstallFile
{
    /**
     * Sum of the uncompressed sizes of all entries, set by updatePieceSelf; doExtract uses it as
     * the denominator for progress.
     */
    public long expArchSize;
    /**
     * updatePieceSelf adds one for the whole archive, not one per entry.
     */
    public long expArchFiles;

    public transient FloatSetting progress = null; //set how much progress has been made.

    /**
     * For entries larger than copyBuffer, progress is reported every
     * progressInterval reads.
     */
    public static int progressInterval = 300;
    /**
     * Counts reportProgress calls; doExtract divides it by the elapsed seconds for its rate log
     * line.
     */
    public int progressUpdates = 0;
    public transient float totalBytes;
    
  /**
   * Shared by every instance; extractAll synchronizes on it while copying entries.
   */
  public static transient byte[] copyBuffer;
    public static Class extractZipClass;

    public ExtractZip()
    {
    }
    public static boolean canBeDisplayed() {
        return false;
	}
    public static boolean canBePostAction() {
        return false;
	}
    public static boolean canBePreAction() {
        return false;
	}
    public static boolean canBeStartupAction() {
        return false;
	}

  private static void extractAll(InputStream is, String destination, InstallInfoManager infoManager, ExtractZip parent, boolean extractStarted) throws IOException 
  {
   Object e;
   ZipStreamReader zipStream;
   zipStream=new ZipStreamReader(is);
   copyBuffer = getCopyBuffer();
   if (infoManager != null) {
    String file=AppFlags.normalizePath(destination);
    if (file.endsWith(System.getProperty("file.separator")))
     file=file.substring(0,file.length()-1);
    // Records the destination folder itself with a "false" prefix and no trailing separator, ahead
    // of any entry's data.
    infoManager.addUninstallData((extractZipClass != null ? extractZipClass : (extractZipClass = ExtractZip.class$("com.zerog.ia.installer.actions.ExtractZip"))),new StringBuffer().append("false ").append(AppFlags.normalizePath(file)).toString(),true,extractStarted);
   }
   synchronized(copyBuffer) {
    // An IOException from one entry is printed and the loop moves on to the next entry; it does
    // not end the extraction.
    while ((e=zipStream.getNextEntry()) != null)
     try {
      extractEntry(zipStream,(ZipEntryRecord)e,destination,infoManager,parent,extractStarted);
     }
     catch (IOException exc) {
      exc.printStackTrace();
     }
   }
  } 

    private static void extractEntry(ZipStreamReader zip, ZipEntryRecord e, String destination, InstallInfoManager infoManager, ExtractZip parent, boolean extractStarted) throws IOException
    {
      // Entry names use '/' inside the archive and are converted to the local separator before
      // being appended to the destination.
      String path = AppFlags.normalizePath(destination + e.getName().replace('/', File.separatorChar));
      File f = new File(AppFlags.resolvePath(path));
      File base = new File(AppFlags.resolvePath(AppFlags.normalizePath(destination)));
      // Rejects entries whose resolved path escapes the destination, such as names containing
      // "../".
      if (!isWithinDirectory(base, f)) {
        throw new IOException(e.getName() + ": zip entry lies outside of the destination directory");
      }
      if (!e.isDirectory())
      {
        if (f.getParent() != null)
        {
          File parentDir = new File(f.getParent());
          // Fails if the parent could not be created, or if it exists but is a plain file.
          if ((!parentDir.exists()) && (!parentDir.mkdirs()) || (!parentDir.isDirectory())) {
            throw new IOException(parentDir + ": could not create directory for parent of zip entry");
          }
        }

        OutputStream out = new FileOutputStream(f);

        long nBytes = 0;
        int entrysize = 0;
        int delayCount = 0;

        // Only entries larger than one buffer get periodic progress; smaller ones report once
        // after their copy loop.
        boolean extracting = e.getSize() > copyBuffer.length;
        int n = 0;

        while ((n = zip.read(copyBuffer, 0, copyBuffer.length)) != -1) {
            out.write(copyBuffer, 0, n);
            nBytes += n;
            entrysize += n;

            // delayCount is 0 on the first read, so the first read reports; after the reset it
            // restarts at 1, so later reports fall on reads 301, 601 and so on.
            if ((parent != null) && (extracting) && (delayCount % progressInterval == 0))
            {
              parent.reportProgress(entrysize);
              delayCount = entrysize = 0;
            }
            delayCount++;
          }

        // Flushes bytes not yet reported, including the whole of a small entry.
        if ((parent != null) && (entrysize != 0)) {
          parent.reportProgress(entrysize);
        }

        zip.closeEntry();
        out.close();

        if (infoManager != null) {
          // Uninstall data for a file is its byte count followed by its absolute path; directories
          // are recorded with a size of 0.
          infoManager.addUninstallData((extractZipClass != null ? extractZipClass : (extractZipClass = ExtractZip.class$("com.zerog.ia.installer.actions.ExtractZip"))), nBytes + " " + AppFlags.normalizePath(f.getAbsolutePath()), true, extractStarted);
        }
      }

      else if ((!f.exists()) && (!f.mkdirs()) || (!f.isDirectory())) {
          throw new IOException(f + ": could not create directory for zip entry");
        }
        else if (infoManager != null) {
          infoManager.addUninstallData((extractZipClass != null ? extractZipClass : (extractZipClass = ExtractZip.class$("com.zerog.ia.installer.actions.ExtractZip"))), "0 " + AppFlags.normalizePath(f.getAbsolutePath()), true, extractStarted);
        }
    }
    /**
     * Compares canonical paths, so symbolic links and ".." segments are resolved first.
     */
    private static boolean isWithinDirectory(File base, File file) throws IOException
    {
      String basePath = base.getCanonicalPath();
      String filePath = file.getCanonicalPath();
      if (filePath.equals(basePath)) {
        return true;
      }
      // Appending the separator makes "/opt/app2/x" fail against base "/opt/app", where a plain
      // prefix test would accept it.
      if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
      }
      return filePath.startsWith(basePath);
    }
    public String getDestinationName() {
        // Returning null means makeDestinationPath alone decides where the archive is unpacked.
        return null;
	}
    public long getExpArchFiles() {
        return this.expArchFiles;
	}
    public long getExpArchSize() {
        return this.expArchSize;
	}
    public static String[] getSerializableProperties() {
        return new String[]{"expArchSize", "expArchFiles", "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "sourcePath", "shouldUninstall", "destinationName"};
	}
    public long getSizeSelf() {
        return expArchSize;
	}
    public static boolean getUninstallReverse() {
        return true;
	}
    public static int getUninstallSequenceNum() {
        return 2050;
	}
    public String getVisualNameSelf() {
        String name="Extract ";
        return new StringBuffer().append(name).append(getSourceName()).toString();
    }

    public void installSelf() throws Exception 
    {
        // Passing true marks the uninstall records as written once extraction has begun.
        this.doExtract(true);
    }
    
    public void doExtract(boolean moveFiles) throws Exception
    {
        InstallInfoManager infoManager = null;
        ZipFileReader zip = null;
        ZipEntryRecord zipZize = null;
        
        // Without an external source, the archive is read as an entry of the installer's own ZIP.
        if (getExternalSource() == null) 
        {
            String resourceName=makeArchivePath();
            ZipFileReader zipFile = getInstaller().getZipFile();
            zipZize = zipFile.getEntry(resourceName);
            zip = zipFile;
        }
        infoManager=getInstaller().getInfoManager(); //used to write out information for the uninstaller
        progress=new FloatSetting(this, 0f); // Model for telling about how much progress has been made.        
        // Progress is measured against the size computed at build time, not against the bytes
        // actually found in the stream.
        totalBytes = expArchSize;

				long	start = System.currentTimeMillis();
				// An outside source is read from its own file, as InstallFile does.
				extractAll(zip != null ? zip.getInputStream(zipZize) : new FileInputStream((String)getExternalSource()), makeDestinationPath(), infoManager, this, moveFiles);				
				long stop = System.currentTimeMillis();

                float seconds = (stop-start)/1000f;
        
                // Logs reportProgress calls per second over the extraction time.
                System.err.println("ExtractZip: " + (progressUpdates / seconds) + " e/s");
    }
    public void setExpArchFiles(long expArchFiles) {
        this.expArchFiles=expArchFiles;
	}
    public void setExpArchSize(long expArchSize) {
        this.expArchSize=expArchSize;
	}
    public void updatePieceSelf()
    {
        // The totals are reset first, so if the archive cannot be opened both stay at zero.
        this.expArchSize=0;
        this.expArchFiles=0;
        ZipFileReader zip=null;
        try {
            zip=new ZipFileReader(getSourcePath()+getSourceName());
        }
        catch (ZipEngineException ex) {
            System.err.println("ExtractZip: updatePieceSelf(): File not in ZIP format.");
        }
        catch (IOException ex) {
            System.err.println("ExtractZip: updatePieceSelf(): ZIP could not be opened.");
        }
        if (zip == null)
            return;
        // Scan the entire ZIP file from beginning to end and calculate
        //  source size.
        Enumeration zipEnumerator=zip.entries();
        if (zipEnumerator != null) {
            // Account for the ZIP as one file;
            this.expArchFiles++;
            // Each entry's uncompressed size is added, directories included.
            while (zipEnumerator.hasMoreElements()) {
                ZipEntryRecord theRecord=(ZipEntryRecord)zipEnumerator.nextElement();
                this.expArchSize+=theRecord.getSize();
            }
        }

        System.err.println("ExtractZip: " + getVisualName() + ": " + this.expArchSize + " bytes");
        
        System.err.println("ExtractZip: " + getVisualName() + ": " + this.expArchFiles + " files");
        
        try 
        {
             // Closed only after both totals have been logged.
             zip.close();
        }
        catch (IOException ex) 
        {
            System.err.println("ExtractZip: updatePieceSelf(): ZIP could not be closed.");
        }       
    }
    private void reportProgress(int interval)
    {
        progressUpdates++;

        // fraction of the whole archive that this chunk represents
        float percent = (interval / totalBytes ); 
        
        progress.setValue(percent);
        
        processEvent(this.progress);
    }  
    public void zipTo(ZipLayer zipLayer) 
    {
        processEvent(new PanelChangeEvent(this));
        
        if(sourceName != null) 
        {
            try {
                String path = getSourcePath();
                String name = getSourceName();
                // The source is packed only if there is a non-empty path or a non-empty name.
                if( ( (path != null) && (path.length() != 0) ) || ( (name != null) && (name.length() != 0) ) )
                {
                    zipLayer.addSourceFile(getSourcePath(), "sourcePath", getSourceName(), "sourceName", this, 0);
                }
            }catch(Exception e){
                System.err.println(new StringBuffer().append("FileAction: ").append("Zipping a file action failed. (").append(getVisualName()).append(")").toString());
                System.err.println(new StringBuffer().append("          : ").append("Source: ").append(getSourcePath()).append(getSourceName()).toString());
                System.err.println(new StringBuffer().append("          : ").append("Dest  : ").append(getDestinationPath()).append(getDestinationName()).toString());
                e.printStackTrace();
            }
        }        
        
         // Sent on success and on failure alike, after the panel change event sent at the start.
         processEvent(new PanelNavigationEvent(this));      
    }    
    public static Class class$(String class_name) {
        try {
            return Class.forName(class_name);
        }
        catch (ClassNotFoundException exc) {
            // A missing class is rethrown as an error, so the static registration below fails when
            // this class loads.
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

    static {
        // Registers this action under the label "Extract Zip or JAR" with its icon when the class
        // is first loaded.
        ClassInfoRegistry.register(extractZipClass != null ? extractZipClass : (extractZipClass = ExtractZip.class$("com.zerog.ia.installer.actions.ExtractZip")),"Extract Zip or JAR","com/zerog/ia/designer/images/folderArchive.gif");
    }
}
