package unnamed;

import com.zerog.util.nativelib.macos.MacFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 
 * Utility methods which import MacBinary archives into regular files 
 * or exports HFS files into MacBinary file regardless of platform.
 */
public class MacBinary {

  /**
   * Method to change the filename referenced in the MacBinary header.
   *
   * @param zgFile file object to change the internal filename
   * @param filename file name to change the MacBinary filename to contain
   *
   * @exception IOException if MacBinary parsing error occured
   */
  public static void setMacFileName(File zgFile, String filename) throws IOException {
    /* 
     * A filename containing a colon is rejected.
     */
    if (filename.indexOf(':') != -1) {
      // The name is checked before any file is opened, so a rejected name leaves nothing behind.
      throw new IOException("A Mac filename cannot contain colons");
    }

    FileHelper.checkFile(zgFile);

    /* 
     * Write the changed copy to a temporary file next to the original.
     */
    File tempFile = createTempFile(zgFile.getParent());
    FileInputStream is = new FileInputStream(zgFile);
    FileOutputStream os = new FileOutputStream(tempFile);

    /*
     * Read in the 128 byte header.
     */
    int read;
    // If one read returns fewer than 128 bytes, that is treated as a missing header.
    byte[] header = new byte[128];
    read = is.read(header);
    if (read != header.length) {
      throw new IOException("Couldn't read all of the MacBinary Header");
    }

    /* 
     * Change the filename in the header.
     *
     * First set the length...
     */
    header[1] = (byte)filename.length();

    /*
     * Now copy the string data.
     */
    byte[] name = filename.getBytes();
    // Name bytes start at offset 2, right after the length byte at offset 1. For example, "abc"
    // fills offsets 2 to 4.
    int j = 0;
    for (int i = 2; i < name.length + 2; i++, j++) {
      header[i] = name[j];
    }

    /*
     * Zero out the rest of the memory.
     */
    for (int i = name.length + 2; i < 65; i++) {
      // Offsets from the end of the name through 64 are zeroed, so no bytes of a longer earlier
      // name remain. Offset 65 and beyond are left as they were.
      header[i] = 0;
    }

    // This must run after the name edits, because the checksum covers bytes 0 to 123.
    updateChecksum(header);

    /*
     * Write the new header out.
     */
    os.write(header);

    /* 
     * Now copy in the remainder of the data.
     */
    int n;
    // Everything after the 128-byte header is copied unchanged.
    byte[] buffer = new byte[2048];
    while ((n = is.read(buffer)) != -1) {
      os.write(buffer, 0, n);
    }

    is.close();
    os.close();

    // oldFile keeps the original path so the temporary file can be renamed to it after the
    // original is deleted.
    File oldFile = new File(zgFile.getPath());
    zgFile.delete();
    tempFile.renameTo(oldFile);
  }

  /**
   * Converts the 8-bit signed value passed into it into a 16-bit
   * signed value that represents the unsigned byte. 
   */
  public static short toUnsigned(byte b) {
    // For example, -1 becomes 255 and -128 becomes 128.
    if (b >= 0) {
      return (short)b;
    } else {
      return (short)(256 + b);
    }
  }
  
  /**
   * Reads an unsigned big-endian value at the specified offset of length
   * bytes from the byte array passed in. Because Java doesn't
   * do unsigned numbers, the unsigned value is assigned 
   * to a long.  If more than 8 bytes are requested, -1 is returned.
   *
   * @param b byte array
   * @param offset index of b
   * @param length size of long in bytes
   *
   * @return long represented as an unsigned value
   */
  public static long readUnsignedLong(byte[] b, int offset, int length) {
    long total = 0;

    /* 
     * Guard against overflow.
     */
    if (length > 8) {
      // A long holds only eight bytes; more would shift the high bytes out, so -1 is returned
      // instead.
      return -1;
    }
    
    for (int i = 0; i < length; i++) {
      // Big-endian: {0x00, 0x00, 0x01, 0x02} gives 258.
      total = (total << 8) + toUnsigned(b[i + offset]);
    }
    return total;
  }
  
  /*
   * The MacBinary checksum is not computed; this always returns 0.
   */
  public static short computeChecksum(byte[]b, int offset, int length) {
    return (short)0;
  }

  /**
   * Extracts a MacBinary file into the directory of the file itself.
   *
   * @param zgFile MacBinary encoded file to extract
   * @return the file name stored in the MacBinary header
   * @exception IOException thrown is an error occurred during parsing the file
   */
  public static String getParentPrefix(File zgFile) throws IOException {
    // When there is no parent directory, the prefix stays empty and extraction is relative to the
    // working directory.
    String prefix = "";

    if (zgFile.getParent() != null) {
      prefix = new String(zgFile.getParent() + File.separator);
    }
    return readMacFile(zgFile, prefix);
  }

  /**
   * Extracts a MacBinary file, placing the result at the given prefix.
   *
   * @param zgFile MacBinary encoded file to extract
   * @param prefix String with parent directory path to add to extracted pieces
   * @return the file name stored in the MacBinary header
   * @exception IOException thrown is an error occurred during parsing the file
   */
  public static String readMacFile(File zgFile, String prefix) throws IOException {
    FileInputStream fis = new FileInputStream(zgFile);
    return extractMacFile(fis, prefix);
  }

  /**
   * Extracts the forks and file information of the MacBinary data in
   * <code>inputStream</code> into an HFS file named by the header.
   *
   * @param inputStream stream holding the MacBinary data
   * @param prefix String with parent directory path to add to extracted pieces
   * @return the file name stored in the MacBinary header
   * @exception IOException thrown is an error occurred during parsing the file
   */
  public static String extractMacFile(InputStream inputStream, String prefix) throws IOException {
    byte[] buffer = new byte[2048];
    // 16 bytes, the size of the array that parseFileInfo fills.
    byte[] fileData = new byte[16];
    MacBinaryInputStream mbis = new MacBinaryInputStream(inputStream);
    
    /*
     * Get the file information and the filename.
     */
    mbis.copyFileInfo(fileData);
    String mac_filename = mbis.getFileName();
    // The name is checked before any output file is created. A header name that resolves outside
    // the prefix directory, such as one containing "..", stops extraction with nothing written.
    checkWithinPrefix(prefix, mac_filename);

    /*
     * Use the MacFile subclass so we can get at the internal
     * HFS file format.
     */
    MacFile oFile = new MacFile(prefix + mac_filename);
    HfsFileOutputStream mfos = new HfsFileOutputStream(oFile);
    // The two read loops must stay in this order. readResourceFork throws until read has returned
    // -1 and the first fork's padding has been skipped.
    int n;

    /*
     * Write out the data fork.
     */
    while ((n = mbis.read(buffer, 0, buffer.length)) != -1) {
      mfos.writePartRange(0, buffer, 0, n);
    }
    
    /*
     * Write out the resource fork.
     */
    while ((n = mbis.readResourceFork(buffer, 0, buffer.length)) != -1) {
      mfos.writePartRange(1, buffer, 0, n);
    }

    /*
     * Finally do the file data section.
     */
    mfos.writePartRange(2, fileData, 0, fileData.length);

    /*
     * Now close the stream so changes are committed.
     */
    mfos.close();

    // The returned name comes straight from the header, without the prefix.
    return mac_filename;
  }

  /**
   * Ensures that the file named in the header resolves to a location
   * inside the directory given by the prefix.
   */
  private static void checkWithinPrefix(String prefix, String name) throws IOException {
    File base;
    // An empty prefix means the working directory.
    if (prefix.length() == 0) {
      base = new File(".");
    } else if (prefix.endsWith(File.separator) || prefix.endsWith("/")) {
      // A prefix ending in a separator is itself the directory.
      base = new File(prefix);
    } else {
      // Any other prefix is treated as a leading part of the file name, so its parent is the base.
      // For example, "/out/pre_" gives "/out".
      base = new File(prefix).getAbsoluteFile().getParentFile();
    }
    // Canonical paths resolve ".." and links on both sides before comparing.
    String basePath = base.getCanonicalPath();
    if (!basePath.endsWith(File.separator)) {
      // The trailing separator stops "/out" from accepting "/outside/x".
      basePath += File.separator;
    }
    String targetPath = new File(prefix + name).getCanonicalPath();
    if (!targetPath.startsWith(basePath)) {
      throw new IOException("Invalid file name in MacBinary header: " + name);
    }
  }

  /**
   * Picks a name for a temporary file in the given directory.
   *
   * @return the temporary file
   * @exception IOException on file read/write problems
   */
  public static File createTempFile(String path) throws IOException {
    // Only a name is chosen here; no file is created. "_temp_file_0.0" is tried first, and if it
    // exists a random name is used without checking it again.
    String baseName = "_temp_file_";
    Double num = new Double(0);
    File tempFile = new File(path, baseName + num.toString());
    if (tempFile.exists()) {
      num = new Double(Math.random());
      tempFile = new File(path, baseName + num.toString());
    }
    return tempFile;
  }

  /**
   * Creates and writes out a MacBinary file. Reads the header off
   * of the dataIs, replaces the fork length at offset 83 with
   * resourceForkSize and writes the header out to the fos. Then writes
   * resourceForkSize bytes of headerIs in place of the old fork, padded
   * to 128 bytes, followed by the rest of dataIs.
   * @param dataIs InputStream holding the original MacBinary data.
   * @param headerIs InputStream holding the replacement fork.
   * @param resourceForkSize int indicating size of the replacement fork.
   * @param fos stream to write the MacBinary to.
   * @exception IOException on file read/write problems
   */
  public static void writeMacBinary(InputStream dataIs, InputStream headerIs, int resourceForkSize, OutputStream fos) throws IOException {
    InputStream dataIS = dataIs;
    InputStream extraRsrcFork = headerIs;
    byte[] header = new byte[128];

    /*
     * Read in the 128 byte header.
     */
    int read = dataIS.read(header);
    if (read != header.length) {
      throw new IOException("Couldn't read all of the MacBinary Header");
    }
    
    /*
     * Now we have to update the header length.
     */
    long dataForkLength = MacBinary.readUnsignedLong(header, 83, 4);
    // The old length at offset 83, rounded up to a multiple of 128, is how many bytes of old fork
    // data follow the header. For example, 200 becomes 256.
    long dataForkPadded = dataForkLength;
    
    if (dataForkPadded % 128 != 0) {
      dataForkPadded = (dataForkPadded/128 + 1) * 128;
    }
    
    // The new size is stored big-endian at offsets 83 to 86, replacing the old length.
    header[83] = (byte)(resourceForkSize >>> 24);
    header[84] = (byte)(resourceForkSize >>> 16);
    header[85] = (byte)(resourceForkSize >>> 8);
    header[86] = (byte)(resourceForkSize & 0xFF);
    
    // This must run after the length edits, because the checksum covers bytes 0 to 123.
    updateChecksum(header);
    
    /*
     * Write the new header out.
     */
    fos.write(header);
    
    /*
     * Now skip the old fork data.
     */
    long toSkip = dataForkPadded;
    while (toSkip > 0) {
      long skipped = dataIS.skip(toSkip);
      if (skipped <= 0) {
        if (dataIS.read() == -1) {
          break;
        }
        skipped = 1;
      }
      toSkip -= skipped;
    }
    
    // For example, a size of 300 pads to 384, so 84 zero bytes follow the copied data.
    long resourceForkPadded = resourceForkSize;

    if (resourceForkPadded % 128 != 0) {
      resourceForkPadded = (resourceForkPadded/128 + 1) * 128;
    }

    /*
     * Now copy in the new fork if there is one.
     */
    int n;
    byte[] buffer = new byte[2048];
    long rsrc_len = resourceForkSize;
    // At most resourceForkSize bytes are copied from headerIs; any extra bytes are left unread.
    while (((n = extraRsrcFork.read(buffer)) != -1) && (rsrc_len != 0)) {
      int to_copy = (int)(rsrc_len < n ? rsrc_len : n);
      fos.write(buffer, 0, to_copy);
      rsrc_len -= to_copy;
    }
    
    /*
     * Write any required padding required to make the blocking work.
     */
    fos.write(new byte[(int)(resourceForkPadded - resourceForkSize)]);
    
    /*
     * Now copy the rest of the data.
     */
    while ((n = dataIS.read(buffer)) != -1) {
      // Whatever follows the skipped fork, including the fork whose length is at offset 87, is
      // copied unchanged.
      fos.write(buffer, 0, n);
    }

    // This method closes all three streams, including the caller's output stream.
    dataIS.close();
    extraRsrcFork.close();

    /*
     * Force the output to be written.
     */
    fos.flush();

    /*
     * Close the output stream.
     */
    fos.close();
  }

  /**
   * Fixes the checksum in the passed-in MacBinary header.
   *
   * @param b byte array whose contents represent the MacBinary header
   */
  public static void updateChecksum(byte[] b) {
    // The checksum covers bytes 0 to 123 and is stored big-endian at 124 and 125. Because
    // computeChecksum returns 0, both bytes become 0.
    short s = computeChecksum(b, 0, 124);
    b[124] = (byte)(s >>> 8);
    b[125] = (byte)(s & 0xff);
  }
}
