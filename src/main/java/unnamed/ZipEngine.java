package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 ZipEngine is a wrapper for ZipWriter, a class for writing zip files.
 */

public class ZipEngine {

  public Vector entries = null;
  public String outputPath;
  public ZipWriter zipStream = null;
  public boolean throwOnDuplicate = true;
  /**
   * 512*256 = 131072 bytes, so a 300000-byte entry is copied in reads of 131072, 131072 and 37856;
   * every add call on this engine reuses the one buffer.
   */
  public byte[] buffer = new byte[512*256];	// read 128K at a time
  public static String fileSeparator = System.getProperty("file.separator");
  
  /** Create a ZipEngine to place zipentries into the given location */
  public ZipEngine(String path) {
    outputPath = path;
    // Creates the parent folders now; the output file itself is only created when the first entry
    // is added.
    String parentPath = new File(path).getParent();
    if (parentPath != null) {
      File parent = new File(parentPath);
      parent.mkdirs();
    }
  }
  
  /** 
   * Takes an existing zipfile from disk and adds its contents to the current zip file 
   * @param	zipFileName name of the zip file load into the current zipfile
   */
  public void appendZipFile(String zipFileName) {
    // open the existing zipfile
    InputStream is = null;	// declare is outside the try so we can close it in an interrupt
    ZipFileReader zipFile = null; // declare zipFile outside the try so we have access in an interupt
    try {
      // The output is opened lazily by whichever add method runs first, and later calls reuse it.
      if (zipStream == null) {
	try {
	  zipStream = new ZipWriter(new BufferedOutputStream(new FileOutputStream(outputPath)));
	} catch (IOException e) {
	  e.printStackTrace();
	}
      }
      try {
	zipFile = new ZipFileReader(zipFileName);
	Enumeration e = zipFile.entries();
	long lastWritten = 0;
	long lastTotal = 0;
	long lastAvailable = 0;
	while (e.hasMoreElements()) {
	  ZipEntryRecord ze = (ZipEntryRecord)e.nextElement();
	  is = zipFile.getInputStream(ze);
	  // The declared entry size drives how much is read, and each read is capped at the buffer
	  // length.
	  long totalToRead = ze.getSize();
	  long totalRead = 0;
	  int bytesToRead = (int) totalToRead; 
	  if (bytesToRead > buffer.length) {
	    bytesToRead = buffer.length; 
	  }
	  int bytesRead = is.read(buffer,0,bytesToRead); 
	  try {
	    // Only the name is carried over, so the new record takes none of the source entry's other
	    // fields.
	    zipStream.putEntry(new ZipEntryRecord(ze.getName()));
	    while (bytesRead != -1 ) {
	      zipStream.write(buffer,0,bytesRead);
	      zipStream.flush();
	      totalRead += bytesRead;
	      int leftToRead = (int) (totalToRead - (totalRead));
	      if (leftToRead > buffer.length) {
		leftToRead = buffer.length; 
	      }
	      bytesRead = is.read(buffer,0,leftToRead);
	      // Stop once the declared size is copied; at that point leftToRead is 0, and a
	      // zero-length read returns 0 rather than -1, so the loop would otherwise never end.
	      if (totalRead == totalToRead) {
		break;
	      }
	    }
	  } catch (ZipEngineException zee) {
	    // Duplicate names are skipped silently; other failures print the figures recorded for the
	    // previous entry.
	    if (zee.getMessage().indexOf("duplicate entry") == -1) {
	      zee.printStackTrace();
	      System.err.println("ZipEngine: total on last entry = " + lastTotal);
	      System.err.println("ZipEngine: written on last entry = " + lastWritten);
	      System.err.println("ZipEngine: available left on last entry = " + lastAvailable);
	    }
	  }
	  // Recorded only for the diagnostics above, before the stream is closed.
	  lastAvailable = is.available();
	  is.close();
	  lastTotal = totalToRead;
	  lastWritten = totalRead;
	}
	zipFile.close();
      } catch (Exception e) { e.printStackTrace(); }	
    } catch (ThreadDeath td) {
      try { zipStream.close(); } catch (Exception ez) { System.err.println("ZipEngine: unable to close zipStream"); }
      try { zipFile.close(); } catch (Exception ez) { System.err.println("ZipEngine: unable to close zipfile"); }    
      try { is.close(); } catch (Exception ez) { System.err.println("ZipEngine: unable to close inputStream"); }
      throw td;
    }
  }
  
  /** Close the zipfile */
  public boolean tryClose() throws IOException {
    // Any failure, including a null zipStream, yields false instead of an exception.
    try {
      zipStream.close();
    } catch (Exception e) {
      return false;
    }
    return true;
  }  
  
  /** Close the zipfile */
  public void close() throws IOException {
    try {
      // With no entry added the output is opened here, so an empty zip is written.
      if (zipStream == null) {
	zipStream = new ZipWriter(new BufferedOutputStream(new FileOutputStream(outputPath)));
      }
      zipStream.close();
    } catch (ThreadDeath td) {
      try { zipStream.close(); } catch (Exception ez) { System.err.println("ZipEngine: couldn't close zipstream"); }
      throw td;
    }
  }
  
  /** Translate a filename to Z-compatable form */
  public static String makeZipName(String inName) {
    String outName=null;
    try {
      // A null or empty name returns the empty string.
      if (inName == null || inName.length() == 0) {
	return "";
      }
      // "\\dir\\\\a\\" becomes "/dir//a/", then "/dir/a/", then "dir/a"; each pass drops one slash
      // of a pair, so "a///b" needs two.
      outName = inName.replace('\\','/');
      int dubSlash = outName.indexOf("//");
      while (dubSlash != -1) {
	outName = outName.substring(0,dubSlash) + outName.substring(dubSlash + 1);
	dubSlash = outName.indexOf("//");
      }
      // strip leading slashes
      while (outName.charAt(0) == '/') {
	outName = outName.substring(1);
      }
      // strip trailing slashes
      while (outName.charAt(outName.length() - 1) == '/') {
	outName = outName.substring(0, outName.length() - 1);
      }
    } catch (Exception e) {
      System.err.println("Problem in makeNameZipCompatable()");
      System.err.println("Name:  " + inName);
    }
    return outName;
  }
  
  /** Write a entry into zipstream. */
  public void putEntry(ZipEntryRecord entry) {
    try {
      zipStream.putEntry(entry);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** Set whether an exception is thrown on a duplicate entry.  */
  public void setThrowOnDuplicate(boolean throwIt) {
    throwOnDuplicate = throwIt;
  }
  
  
  /** Add a file to the zipEngine using the given compression method
   @param fileName is the pathname of file to be streamed into the zip.
   */
  public void addResource(String fileName, int method) throws ZipEngineException, IOException {
    // The file name is used both to open the data and as the entry name.
    InputStream in = FileUtil.openStream(fileName);
    addStream(fileName, in, method);
  }
  
  /** Same as addResource() except that it allows you to specify a comment and a different name. 
   @param fileName is the pathname of file to be streamed into the zip.
   */
  public void addResourceWithNames (String fileName, int method, String comment, String entryName) throws ZipEngineException, IOException {
    InputStream in = FileUtil.openStream(fileName);
    addStreamEntry(fileName, in, method, comment, entryName);
  }
  
  /** Add a stream to the zipEngine using the given compression method
   @param fileName is the pathname of file to be streamed into the zip.
   */
  public void addStream(String fileName, InputStream in, int method) throws ZipEngineException, IOException {
    addStreamNamed(fileName, in, method, "");
  }
  
  /** Same as addStream() except that it allows you to specify a comment.
   @param fileName is the pathname of file to be streamed into the zip.
   */
  public void addStreamNamed(String fileName, InputStream in, int method, String comment) throws ZipEngineException, IOException {
    addStreamEntry(fileName, in, method, comment, fileName);
  }
  
  /** Same as addStream() except that it allows you to specify a comment and an entry name
   @param fileName is the pathname of file to be streamed into the zip.
   */
  public void addStreamEntry(String fileName, InputStream in, int method, String comment, String entryName) 
  throws ZipEngineException, IOException {
    try {
      if (zipStream == null) {
	try {
	  zipStream = new ZipWriter(new BufferedOutputStream(new FileOutputStream(outputPath)));
	} catch (IOException e) {
	  throw e;
	}
      }
      // The output file is opened before this check, so it exists even when no input stream was
      // given.
      if( in == null ) {
	throw new ZipEngineException("ZGUtil.getInputStream() couldn't find: " + fileName );
      }
      // Stored entries need size and CRC before the data, so the source is read twice; pass 2
      // reopens fileName, which must therefore name something FileUtil.openStream can open, and
      // in.available() must report the full length.
      if( method == 0 ) {
	// we must do multiple passes in order to stream in Uncomrpessed files
	try { 
	  ZipEntryRecord entry ; 
	  entry = new ZipEntryRecord(makeZipName(entryName));
	  entry.setSize(in.available());
	  entry.setMethod(0);
	  if ((comment != null) && (comment != "" )) {
	    entry.setComment(comment);
	  };
	  // pass1 for CRC and Size
	  CRC32 crcStripper = new CRC32();
	  int bytesRead = in.read(buffer); 
	  while (bytesRead != -1) {
	    crcStripper.update(buffer,0,bytesRead);
	    bytesRead = in.read(buffer); 
	  } ;
	  entry.setCrc(crcStripper.getValue());
	  try {
	    zipStream.putEntry(entry);
	  // pass2 for writing
	    in.close();
	    in = FileUtil.openStream(fileName);
	    bytesRead = in.read(buffer); 
	    while (bytesRead != -1) {
	      zipStream.write(buffer,0,bytesRead);
	      zipStream.flush();
	      bytesRead = in.read(buffer);
	    }
	  } catch (ZipEngineException zee) {
	    // the entry is skipped only for a duplicate when throwOnDuplicate is clear
	    if (throwOnDuplicate || zee.getMessage().indexOf("duplicate entry") == -1) {
	      throw zee;
	    }
	  }
	} catch (ZipEngineException zee) {
	  in.close();
	  throw zee;
	} catch (IOException ioe) {
	  in.close();
	  throw ioe;
	} catch (Exception e) { 
	  e.printStackTrace(); 
	}
      } else {
	// only one pass
	ZipEntryRecord entry = new ZipEntryRecord(makeZipName(entryName));
	try {
	  zipStream.putEntry(entry);   
	  int bytesRead = in.read(buffer); 
	  while (bytesRead != -1) {
	    zipStream.write(buffer,0,bytesRead);
	    zipStream.flush();
	    bytesRead = in.read(buffer);
	  }
	} catch (ZipEngineException zee) {
	  in.close();
	  // When throwOnDuplicate is set every failure is rethrown; when it is clear, only messages
	  // containing "duplicate entry" are ignored.
	  if (throwOnDuplicate) {
	    throw zee;
	  } else {
	    if (zee.getMessage().indexOf("duplicate entry") == -1) {
	      throw zee;
	    }
	  }
	}
      }
      in.close();
    } catch (ThreadDeath td) {
      try { in.close(); } catch (IOException e) { System.err.println("ZipEngine: couldn't close inputstream in"); }
      try { zipStream.close(); } catch (IOException e) { System.err.println("ZipEngine: couldn't close zipoutputstream zipStream"); }
      throw td;
    }
  }

  /**
   * Add a file to the zipfile;  remove "root" property from filename on the way in.
   * @param	root name of directory up to base folder (to omit path from end-result)
   * @param	fileName file to be added to archive
   */
  public void addPath(String root, String fileName) throws ZipEngineException, IOException {
    try {
      // 8 is the deflate method number in the zip format; 0 means stored.
      addPathWithMethod(root, fileName, 8);
    } catch (ThreadDeath td) {
      try { zipStream.close(); } catch (IOException e) { System.err.println("ZipEngine: couldn't close zipstream"); }
      throw td;
    }
  }
  
  public void addPathWithMethod(String root, String fileName, int method) throws ZipEngineException, IOException {
    try {
      addPathEntry(root, fileName, method, "");
    } catch (ThreadDeath td) {
      try { zipStream.close(); } catch (IOException e) { System.err.println("ZipEngine: couldn't close zipstream"); }
      throw td;
    }
  }
  
  public void addPathEntry(String root, String fileName, int method, String comment) throws ZipEngineException, IOException {	
    InputStream in = null;; 
    try {
      in = FileUtil.openStream(fileName);	
      String localName = fileName;
      // root must be a prefix of fileName: "C:\\build" with "C:\\build\\lib\\a.jar" gives
      // "\\lib\\a.jar", then "lib/a.jar".
      String zipEntryName = fileName.substring(root.length()) ;
      zipEntryName = makeZipName(zipEntryName);
      if (zipStream == null) {
	try {
	  zipStream = new ZipWriter(new BufferedOutputStream(new FileOutputStream(outputPath)));
	} catch (IOException e) {
	  throw e;
	}
      }
      // Unlike addStreamEntry, a file that cannot be opened is skipped without an exception.
      if (in != null) {
	if( method == 0 ) {
	  // we must do multiple passes in order to stream in Uncomrpessed files
	  try { 
	    ZipEntryRecord entry ; 
	    entry = new ZipEntryRecord(zipEntryName);
	    entry.setSize(in.available());
	    entry.setMethod(0);
	    if ((comment != null) && (comment != "" )) {
	      entry.setComment(comment);
	    };
	    // pass1 for CRC and Size
	    CRC32 crcStripper = new CRC32();
	    int bytesRead = in.read(buffer); 
	    while (bytesRead != -1) {
	      crcStripper.update(buffer,0,bytesRead);
	      bytesRead = in.read(buffer); 
	    } ;
	    entry.setCrc(crcStripper.getValue());
	    zipStream.putEntry(entry);
	    // pass2 for writing
	    in.close();
	    in = FileUtil.openStream(localName);
	    bytesRead = in.read(buffer); 
	    while (bytesRead != -1) {
	      zipStream.write(buffer,0,bytesRead);
	      zipStream.flush();
	      bytesRead = in.read(buffer);
	    }
	  } catch (ZipEngineException zee) {
	    String mess = zee.getMessage();
	    // In the stored path a failure is rethrown unless it is a duplicate and throwOnDuplicate is
	    // clear.
	    if (throwOnDuplicate || mess.indexOf("duplicate entry") == -1) {
	      in.close();
	      throw zee;
	    }
	  } catch (IOException ioe) {
	    in.close();
	    throw ioe;
	  } catch (Exception e) { 
	    e.printStackTrace(); 
	  }
	} else {
	  // only one pass
	  ZipEntryRecord entry = new ZipEntryRecord(zipEntryName);
	  try {
	    zipStream.putEntry(entry);
	    int bytesRead = in.read(buffer); 
	    while (bytesRead != -1) {
	      zipStream.write(buffer,0,bytesRead);
	      zipStream.flush();
	      bytesRead = in.read(buffer);
	    }
	  } catch (ZipEngineException zee) {
	    in.close();
	    if (throwOnDuplicate) {
	      throw zee;
	    } else {
	      if (zee.getMessage().indexOf("duplicate entry") == -1) {
		throw zee;
	      }
	    }
	  }
	}
	in.close(); 
      }	
    } catch (ThreadDeath td) {
      try { in.close(); } catch (IOException e) { System.err.println("ZipEngine: couldn't close stream in"); }
      try { zipStream.close(); } catch (IOException e3) { System.err.println("ZipEngine: couldn't close zipOutputstream out"); }
      throw td;
    }
  }
}
