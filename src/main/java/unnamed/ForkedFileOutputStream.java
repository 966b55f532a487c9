/*
 * Writes a file as numbered parts; this base type has only part 0, the file's bytes, through a
 * FileOutputStream. Every OutputStream write method targets part 0, and every part write ends in
 * writePartRange, which a subclass overrides to add parts. The open factories return
 * HfsFileOutputStream instead when AppFlags.useHfsStreams is set, and the flag is checked on each
 * call.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ForkedFileOutputStream extends OutputStream implements ForkWritable
{

	public FileOutputStream stream;
	public String path;

	public ForkedFileOutputStream(File file) throws IOException
	{
		this(file.getPath());
	}

	public ForkedFileOutputStream(String path) throws IOException
	{
		// A FileOutputStream opened from a path truncates any existing file there.
		this.stream = new FileOutputStream(path);
		this.path = path;
	}

	public void close() throws IOException
	{
		stream.close();
	}

	public static ForkedFileOutputStream open(String path) throws IOException
	{
		if (AppFlags.useHfsStreams)
		{
			return new HfsFileOutputStream(path);
		}
		else
		{
			return new ForkedFileOutputStream(path);
		}
	}

	public static ForkedFileOutputStream open(File file) throws IOException
	{
		return open(file.getPath());
	}

	public void write(int b) throws IOException
	{
		writePartByte(0, b);
	}

	public void write(byte[] buffer) throws IOException
	{
		writePart(0, buffer);
	}

	public void write(byte[] buffer, int offset, int len) throws IOException
	{
		writePartRange(0, buffer, offset, len);
	}

	public void writePart(int part, byte[] buffer) throws IOException
	{
		writePartRange(part, buffer, 0, buffer.length);
	}

	public void writePartByte(int part, int b) throws IOException
	{
		byte[] buffer = new byte[1];
		// The cast keeps only the low 8 bits of b, so 0x1FF is written as the byte 0xFF.
		buffer[0] = (byte)b;
		writePart(part, buffer);
	}

	public void writePartRange(int part, byte[] buffer, int offset, int len) throws IOException
	{
		switch (part)
		{
			case 0:
				stream.write(buffer, offset, len);
				break;
			default:
				throw new StreamPartException("OutputStream for " + path + " does not have a part: " + part);
		}
	}

}
