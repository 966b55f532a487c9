/*
 * Reads a file as numbered parts; this base type has only part 0, the file's bytes, read through a
 * FileInputStream. Every InputStream read method targets part 0, and every part read ends in
 * readPartRange, so a subclass that overrides readPartRange and partCount gains parts without
 * touching the rest. The static open factories return HfsFileInputStream instead when
 * AppFlags.useHfsStreams is set.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ForkedFileInputStream extends InputStream implements ForkReadable
{

	public FileInputStream stream;
	public String path;

	public ForkedFileInputStream(File file) throws IOException
	{
		this.stream = new FileInputStream(file);
		this.path = file.getPath();
	}

	public ForkedFileInputStream(String path) throws IOException
	{
		this.stream = new FileInputStream(path);
		this.path = path;
	}

	public void close() throws IOException
	{
		stream.close();
	}

	public int partCount()
	{
		return 1;
	}

	public static ForkedFileInputStream open(String path) throws IOException
	{
		if (AppFlags.useHfsStreams)
		{
			return new HfsFileInputStream(path);
		}
		else
		{
			return new ForkedFileInputStream(path);
		}
	}

	public static ForkedFileInputStream open(File file) throws IOException
	{
		return open(file.getPath());
	}

	public int read() throws IOException
	{
		return readPartByte(0);
	}

	public int read(byte[] buffer) throws IOException
	{
		return readPart(0, buffer);
	}

	public int read(byte[] buffer, int offset, int len) throws IOException
	{
		return readPartRange(0, buffer, offset, len);
	}

	public int readPart(int part, byte[] buffer) throws IOException
	{
		return readPartRange(part, buffer, 0, buffer.length);
	}

	/**
	 * Masking with 0xFF turns a byte of 0xFF into 255 rather than -1, so -1 still signals only the
	 * end of the stream.
	 */
	public int readPartByte(int part) throws IOException
	{
		byte[] buffer = new byte[1];
		int bytesRead = readPart(part, buffer);
		if (bytesRead != -1)
		{
			return buffer[0] & 0xFF;
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Any part other than 0 throws StreamPartException here; subclasses widen this switch.
	 */
	public int readPartRange(int part, byte[] buffer, int offset, int len) throws IOException
	{
		switch (part)
		{
			case 0:
				return stream.read(buffer, offset, len);
			default:
				throw new StreamPartException("InputStreamStream for " + path + " does not have a part: " + part);
		}
	}

}
