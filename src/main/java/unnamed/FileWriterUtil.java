/*
 * Copies a stream into a named file, then queues and runs a chmod through ChmodBatch, using mode
 * 755 when none or a blank one is given.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class FileWriterUtil
{
	public static void writeFile(String name, InputStream in) throws IOException
	{
		writeFileWithMode(name, in, "755");
	}

	public static void writeFileWithMode(String name, InputStream in, String mode) throws IOException
	{
		PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(name)));
		int count = 0;
		byte[] buf = new byte[1024];

		// The copy ends only when read returns -1; a zero count writes nothing and loops again.
		while ((count = in.read(buf)) >= 0)
		{
			if (count > 0)
			{
				out.write(buf, 0, count);
			}
		}

		out.flush();
		out.close();
		// PrintStream hides write failures, so the error flag is checked after close and raised
		// before any chmod runs.
		if (out.checkError())
		{
			throw new IOException("Error writing file " + name);
		}

		if ((mode == null) || mode.trim().equals(""))
		{
			mode = "755";
		}

		ChmodBatch.getInstance().addChmod(name, mode);
		ChmodBatch.getInstance().runAndClearChmodBatch();
	}
}
