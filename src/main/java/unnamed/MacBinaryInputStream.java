package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A reader for MacBinary files.
 */
public class MacBinaryInputStream extends FilterInputStream {

  /**
   * All reads go through buffered, whose mark and reset are used to switch between forks.
   */
  public BufferedInputStream buffered;
  public byte[] header;
  public byte[] fileInfo;

  /*
   * The following variables determine where in the stream we are.
   *
   * The fork whose length is stored at offset 83 comes first in
   * the stream; the fork whose length is stored at offset 87 follows it.
   */
  public long dataForkPadded;
  /**
   * Despite the names, resourceForkLength and position describe the fork that read() returns
   * first. dataForkLength and dataForkRead describe the fork that readResourceFork() returns
   * second.
   */
  public long dataForkLength;
  public long dataForkRead;
  public long resourceForkPadded;
  public long resourceForkLength;
  public long position;

  /*
   * Fork modes:
   *   0 = first fork, read by read()
   *   1 = second fork, read by readResourceFork()
   */
  public byte forkMode;
  /**
   * This is set only after the first fork and its padding have been skipped; readResourceFork
   * requires it.
   */
  public boolean dataForkSkipped = false;

  /*
   * Mac binary file format is in BigEndian format.
   */
  public MacBinaryInputStream(InputStream in) throws IOException {
    super(in);

    buffered = new BufferedInputStream(in);

    /*
     * First read in the header and validate it.
     */
    header = new byte[128];
    try {
      // The header must be filled completely; a short stream is an error.
      int got = 0;
      while (got < 128) {
        int n = buffered.read(header, got, 128 - got);
        if (n == -1) {
          throw new EOFException();
        }
        got += n;
      }
    } catch (EOFException e) {
      throw new IOException("MacBinary header truncated");
    }
    // The header is validated before any length is parsed from it.
    validateHeader();
    
    /*
     * Parse out the HFS-style file information.
     */
    parseFileInfo();

    /*
     * Figure out how big the data fork is.
     */
    dataForkLength = MacBinary.readUnsignedLong(header, 87, 4);

    /*
     * The standard requires that everything be padded to
     * a 128 byte boundry, this little bit of code calculates
     * how much to skip over.
     */
    if (dataForkLength % 128 != 0) {
      // Lengths round up to a multiple of 128: 200 becomes 256, while 256 and 0 stay as they are.
      dataForkPadded = (dataForkLength/128 + 1) * 128;
    } else {
      dataForkPadded = dataForkLength;
    }

    /*
     * Figure out the resource fork length.
     */
    resourceForkLength = MacBinary.readUnsignedLong(header, 83, 4);

    if (resourceForkLength % 128 != 0) {
      resourceForkPadded = (resourceForkLength/128 + 1) * 128;
    } else {
      resourceForkPadded = resourceForkLength;
    }

    /* 
     * And now we're ready.
     */
    dataForkRead = 0;
    position = 0;
    // Reading starts on the first fork.
    forkMode = 0;

    /*
     * Now if buffered reading isn't supported, this is a big problem
     * so at least throw an exception so the user can do something about
     * it.
     */
    if (!buffered.markSupported()) {
      // BufferedInputStream reports mark support. Reset is needed to return to the first fork
      // after switching.
      throw new IOException("Mark not supported for MacBinary input stream."); 
    }
  }

  /**
   * Returns an ASCII string containing the filename encoded in the
   * MacBinary file.
   */
  public String getFileName() {
    // header[1] holds the name length, and the name bytes start at offset 2.
    return new String(header, 2, header[1]);
  }

  /**
   * Copies the HFS-style file data info into the given array.
   */
  public void copyFileInfo(byte[] b) {
    System.arraycopy(fileInfo, 0, b, 0, fileInfo.length);
  }

  /**
   * Parses HFS file information from the MacBinary header and returns
   * it in a byte array that emulates a structure that can be easily
   * stored on HFS files.
   */
  private void parseFileInfo() throws IOException {
    fileInfo = new byte[16];
    /* Copy 4 bytes (0-3) from 65 */
    System.arraycopy(header, 65, fileInfo, 0, 4);
    /* Copy 4 bytes (4-7) from 69 */
    System.arraycopy(header, 69, fileInfo, 4, 4);
    /* Copy 1 bytes (8-8) from 73 */
    System.arraycopy(header, 73, fileInfo, 8, 1);
    /* Copy 1 bytes (9-9) from 101 */
    System.arraycopy(header, 101, fileInfo, 9, 1);
    // The two lowest bits of copied bytes 8 and 9 are cleared.
    fileInfo[9] &= (byte)0xFC;
    fileInfo[8] &= (byte)0xFC;
  }

  /**
   * No support for mark/reset.
   */
  public boolean markSupported() {
    // This reports false even though buffered supports mark, because buffered's mark is used
    // internally for switching forks.
    return false;
  }

  /**
   * Reads one byte through the fork limits; -1 at the fork's end.
   */
  public int read() throws IOException {
    byte[] b = new byte[1];
    int n = read(b, 0, 1);
    return (n == -1) ? -1 : (b[0] & 0xFF);
  }

  /**
   * Read valid bytes into buffer.
   *
   * @param buffer byte array to read bytes into
   * @param offset offset in byte array to read into
   * @param length number of bytes to actually read
   *
   * @return number of bytes actually read, -1 if EOF reached
   *
   * @exception IOException if the buffer has trouble reading
   */
  public int read(byte[] buffer, int offset, int length) throws IOException {
    return readFork(buffer, offset, length, (byte)0);
  }
  
  private int readFork(byte[] buffer, int offset, int length, byte fork) throws IOException {
    boolean changing_fork;
    int bytes_read;
    int bytes_left;
    
    /*
     * The second fork can only be read after the first fork has
     * been read to its end.
     */
    if (fork == 1 & !dataForkSkipped) {
      throw new IOException("For now, you must read all of the data fork " +
                            "before skipping to the resource fork");
    }

    /*
     * We need to see if the fork has changed. If it has, we
     * just have to skip over the previous fork to get to the
     * new one.
     */
    changing_fork = (forkMode == fork ? false : true);

    if (fork == 0) {
      // bytes_left is whatever remains of the first fork.
      bytes_left = (int)Math.max(0L, resourceForkLength - position);

      /*
       * Coming back from the second fork, return to the marked position.
       */
      if (changing_fork) {
        // This returns to the mark set when the second fork was entered.
        buffered.reset();
        bytes_left = (int)Math.max(0L, resourceForkLength - position);
      }
      forkMode = 0;
    } else {
      bytes_left = (int)(dataForkLength - dataForkRead);

      if (changing_fork) {
          /* 
           * Skip to the end of the first fork and then advance
           * in the data by however many bytes we've already read.
           */
          long skipping = resourceForkPadded + dataForkRead - position;
          long left = skipping;
          long nSkipped = 0;

          // The mark's read limit is the skip distance; reset above returns here. On the first
          // switch, position equals the padded first-fork size, so skipping equals dataForkRead.
          buffered.mark((int) skipping);
          
          // A single skip may cover fewer bytes than asked, so the loop runs until left reaches
          // zero or the stream ends.
          while (((nSkipped = buffered.skip(left)) != -1) & (left > 0)) {
            if (nSkipped == 0) {
              if (buffered.read() == -1) {
                break;
              }
              nSkipped = 1;
            }
            left -= nSkipped;
          }
          bytes_left = (int)(dataForkLength - dataForkRead);
        }
      forkMode = 1;
    }

    /*
     * Now that we are in the right position, start reading
     * in the fork.
     */
    if (((bytes_left == 0) & (length > 0))) {
      // Finishing the first fork also skips its padding, leaving the stream at the start of the
      // second fork. For a 200-byte fork, 56 bytes are skipped and position becomes 256.
      if (forkMode == 0) {
        int nSkipLen = (int)(this.resourceForkPadded - this.position);
        long nSkipped = 0;

        /*
         * The first fork is finished, so skip its padding and set
         * a flag so the second fork may be read.
         *
         * Notice that we only iterate while we have bytes left to skip.
         */
        while (((nSkipped = buffered.skip((long)nSkipLen)) != -1) & (nSkipLen > 0)) {
          if (nSkipped == 0) {
            if (buffered.read() == -1) {
              break;
            }
            nSkipped = 1;
          }
          nSkipLen -= nSkipped;
          position += nSkipped;
        }
        dataForkSkipped = true;
        return -1;
      } else {
        // The end of the second fork; its padding is not skipped.
        return -1;
      }
    }

    /*
     * If the number of requested bytes is more than we have left,
     * we have to reset it.
     */
    if (length > bytes_left) {
      // Reads are clamped so they never run into padding or the next fork.
      length = bytes_left;
    }

    /*
     * And now we read. An EOF before the fork ends is an error.
     */
    if ((bytes_read = buffered.read(buffer, offset, length)) != -1) {
      if (forkMode == 0) {
        this.position += (long)bytes_read;
      } else {
        this.dataForkRead += (long)bytes_read;
      }
      return bytes_read;
    } else {
      throw new IOException("Read past end of stream.");
    }
  }

  /**
   * Read valid bytes from the resource fork.
   *
   * @param buffer byte array to read bytes into
   * @param offset offset in byte array to read into
   * @param length number of bytes to actually read
   *
   * @return number of bytes actually read, -1 if EOF reached
   *
   * @exception IOException if the buffer has trouble reading
   */
  public int readResourceFork(byte[] buffer, int offset, int length) throws IOException {
    return readFork(buffer, offset, length, (byte)1);
  }

  /**
   * Currently skip is not implemented.
   */

  public long skip(long amount) throws IOException {
    // This always returns -1 instead of a count of bytes skipped.
    return -1;
  }
  
  /**
   * Validates the MacBinary header fields that must be zero and
   * the version number.
   */
  private void validateHeader() throws IOException {
    // Offsets 0, 74 and 82 must all be zero.
    if ((header[0] != 0) || (header[74] != 0) || (header[82] != 0)) {
      throw new IOException("Invalid MacBinary header");
    }

    // Read as unsigned, so 0x81 is 129 instead of -127.
    Short version = MacBinary.toUnsigned(header[123]);
    // Versions up to 129 are accepted; 130 to 255 are rejected.
    if (version > 129) {
      throw new IOException("Macbinary version in file is: " +
                            version.toString() + "This decoder only supports 129");
    }
  }
}
