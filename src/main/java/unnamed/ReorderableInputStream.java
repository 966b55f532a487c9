package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
  Class for InputStreams that can be reordered.
  <p>
  This class is abstract, so only subclasses are instantiated.
  */
public abstract class ReorderableInputStream extends InputStream {

  /** The stream that is read from. */
  public InputStream primary = null;

  /** Does the primary implement ReorderableInputStream? */
  public boolean primaryIsStream = false;

  /**
    The secondary stream.
  */
  public InputStream secondary = null;

  /** Does the secondary implement ReorderableInputStream? */
  public boolean secondaryIsStream = false;

  /** Is stream flagged reordered? */
  public boolean reordered = false;

  /**
    Has this stream been requested to be reordered?
    Can only be set once.
    */
  public boolean reorderRequested = false;

  /**
    Dependent stream.
    */
  public ReorderableInputStream next = null;
  public String link="LINK";
  public String name;

  /**
    Constructor; prime stream is input. Default name is LINK
    */
  public ReorderableInputStream(InputStream t)
  {
  	this(t,"LINK");
  }

  /**
    Constructor; prime stream is input.
  */
  public ReorderableInputStream(InputStream t, String s) {
    primary = t;
    // primaryIsStream must track primary, and setPrimary keeps the two in step.
    if (primary instanceof ReorderableInputStream) {
      primaryIsStream = true;
    } else {
      primaryIsStream = false;
    }
    if (name==null)
      name="LINK";
  }

  /** Obtain the primary stream. */
  public InputStream getPrimary()
  {
	return(primary);
  }

  /** Obtain the secondary stream. */
  public InputStream getSecondary()
  {
	return(secondary);
  }

  public int read() throws IOException {
    byte[] b = new byte[1];

    int n = read(b);

    // A -1 from the array read is passed through as end of stream.
    if (n == -1) {
      return n;
    } else {
      return b[0] & 0xFF;
    }
  }

  public int read(byte[] s) throws IOException {
    int r=read(s, 0, 1);
    return(r);
  }

  public int read(byte[] s, int off, int len) throws IOException {
	int r=0;
    // All reads go to primary only; secondary and next are not read here.
    r=primary.read(s, off, len);
    return(r);
  }

  /**
    Perform reorder.
    Override to implement your desired behavior.
    */
  public void reorder() throws ArchiveException {
  }

  /**
   Request re-ordering.
   Throws if reordering was already requested or done.
   */
  public void requestReorder(ReorderableInputStream in) throws ArchiveException {
    // A stream can be reordered at most once. A second request, or any request once reordered is
    // set, throws. next holds the stream from the accepted request.
    if (reordered || reorderRequested) {
      throw new ArchiveException("Reorder already requested");
    } else {
      reorderRequested = true;
      next = in;
    }
  }

  /**
    Set the primary stream.
  */
  public void setPrimary(InputStream t) {
    primary = t;
    if (primary instanceof ReorderableInputStream) {
      primaryIsStream = true;
    } else {
      primaryIsStream = false;
    }
  }

  /**
    Set the secondary stream.
  */
  public void setSecondary(InputStream s) {
    // secondaryIsStream follows the runtime type of each newly set stream, and null sets it false.
    secondary = s;
    if (secondary instanceof ReorderableInputStream) {
      secondaryIsStream = true;
    } else {
      secondaryIsStream = false;
    }
  }
}
