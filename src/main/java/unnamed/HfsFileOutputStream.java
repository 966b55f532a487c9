/*
 * Extends the part-based file writer to three parts: part 0 goes to the file's own stream, and
 * parts 1 and 2 go to streams that ObjectFactory.createInstance builds from class names on their
 * first write. Flags record which extra streams are open, so close shuts each one once. The base
 * stream closes first, then part 1's stream, then part 2's.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class HfsFileOutputStream extends ForkedFileOutputStream
{

	public OutputStream rsrcStream = null;
	public OutputStream finfoStream = null;
	public File file;
	/**
	 * True means there is nothing to close. The flag drops to false only when the stream for the
	 * part is created, and returns to true after close shuts that stream.
	 */
	public boolean rsrcClosed = true;
	public boolean finfoClosed = true;

	public HfsFileOutputStream(File file) throws IOException
	{
		super(file);
		this.file = file;
	}

	public HfsFileOutputStream(String path) throws IOException
	{
		this(new File(path));
	}

	public void close() throws IOException
	{
		super.close();

		if (!rsrcClosed)
		{
			if (rsrcStream != null)
			{
				rsrcStream.close();
			}
			rsrcClosed = true;
		}

		if (!finfoClosed)
		{
			if (finfoStream != null)
			{
				finfoStream.close();
			}
			finfoClosed = true;
		}
	}

	public void writePartRange(int part, byte[] buffer, int offset, int len) throws IOException
	{
		switch (part)
		{
			case 0:
				writeDataFork(buffer, offset, len);
				break;
			case 1:
				writeRsrc(buffer, offset, len);
				break;
			case 2:
				writeFinfo(buffer, offset, len);
				break;
			default:
				throw new StreamPartException("OutputStream for " + path + " does not have a part: " + part);
		}
	}

	private void writeDataFork(byte[] buffer, int offset, int len) throws IOException
	{
		stream.write(buffer, offset, len);
	}

	private void writeFinfo(byte[] buffer, int offset, int len) throws IOException
	{
		if (finfoStream == null)
		{
			finfoStream = (OutputStream)ObjectFactory.createInstance("com.zerog.io.hfs.FInfoFileOutputStream", new Object[] {file});
			finfoClosed = false;
		}

		finfoStream.write(buffer, offset, len);
	}

	private void writeRsrc(byte[] buffer, int offset, int len) throws IOException
	{
		if (rsrcStream == null)
		{
			rsrcStream = (OutputStream)ObjectFactory.createInstance("com.zerog.io.hfs.RSRCFileOutputStream", new Object[] {file});
			rsrcClosed = false;
		}

		rsrcStream.write(buffer, offset, len);
	}

}
