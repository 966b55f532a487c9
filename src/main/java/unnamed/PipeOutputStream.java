package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Creates an OutputStream capable of being connected to a
 * PipeInputStream and contains a method by which the
 * streams can be connected and flushed.
 */
public class PipeOutputStream extends OutputStream
{
	public PipeInputStream sink;
	public boolean connected = false;

	public PipeOutputStream()
	{
	}

	public PipeOutputStream(PipeInputStream is) throws IOException
	{
		connect(is);
	}

	/**
	 * The reader gets -1 once it has drained whatever remains.
	 */
	public void close() throws IOException
	{
		if (sink != null)
		{
			sink.closeWriter();
		}
	}

	public void connect(PipeInputStream is) throws IOException
	{
		// Each end may be connected only once.
		if (connected || is.connected)
		{
			throw new IOException("Already connected");
		}

		sink = is;
		// Connecting resets the sink to empty and open, discarding any bytes in its buffer.
		is.writerClosed = false;
		is.writePos = -1;
		is.readPos = 0;
		connected = true;
	}

	public synchronized void flush() throws IOException
	{
		if (sink == null)
		{
			return;
		}

		synchronized (sink)
		{
			// Bytes are already in the sink's buffer, so flushing only wakes its waiters.
			sink.notifyAll();
		}
	}

	public void write(int b) throws IOException
	{
		// connect must have been called first; sink is null until then.
		sink.writeByte(b);
	}

	public void write(byte[] buffer, int offset, int length) throws IOException
	{
		sink.writeBytes(buffer, offset, length);
	}
}
