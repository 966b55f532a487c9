/*
 * Extends the part-based file reader to three parts: part 0 is the file's bytes, and parts 1 and 2
 * come from streams that ObjectFactory.createInstance builds from class names, each given the
 * File. Each extra stream is created only when its part is first read. close shuts whichever extra
 * streams were opened, then the base stream.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class HfsFileInputStream extends ForkedFileInputStream
{

	/**
	 * These stay null until the matching part is first read, which is why close checks them for
	 * null.
	 */
	public InputStream rsrcStream = null;
	public InputStream finfoStream = null;
	public File file;

	public HfsFileInputStream(File file) throws IOException
	{
		super(file);
		this.file = file;
	}

	public HfsFileInputStream(String path) throws IOException
	{
		this(new File(path));
	}

	public void close() throws IOException
	{
		if (rsrcStream != null)
		{
			rsrcStream.close();
		}
		if (finfoStream != null)
		{
			finfoStream.close();
		}
		super.close();
	}

	public int partCount()
	{
		return 3;
	}

	public int readPartRange(int part, byte[] buffer, int offset, int len) throws IOException
	{
		int bytesRead = 0;
		switch (part)
		{
			case 0:
				bytesRead = readDataFork(buffer, offset, len);
				break;
			case 1:
				bytesRead = readRsrc(buffer, offset, len);
				break;
			case 2:
				bytesRead = readFinfo(buffer, offset, len);
				break;
			default:
				throw new StreamPartException("InputStream for " + path + " does not have a part: " + part);
		}
		return bytesRead;
	}

	private int readDataFork(byte[] buffer, int offset, int len) throws IOException
	{
		return stream.read(buffer, offset, len);
	}

	private int readFinfo(byte[] buffer, int offset, int len) throws IOException
	{
		if (finfoStream == null)
		{
			// Built on the first read of part 2 and then kept, so each later read continues where
			// the previous one stopped.
			finfoStream = (InputStream)ObjectFactory.createInstance("com.zerog.io.hfs.FInfoFileInputStream", new Object[] {file});
		}

		return finfoStream.read(buffer, offset, len);
	}

	private int readRsrc(byte[] buffer, int offset, int len) throws IOException
	{
		if (rsrcStream == null)
		{
			rsrcStream = (InputStream)ObjectFactory.createInstance("com.zerog.io.hfs.RSRCFileInputStream", new Object[] {file});
		}

		return rsrcStream.read(buffer, offset, len);
	}

}
