/*
 * Implements the reading end of an in-memory pipe over a caller-supplied circular byte array that
 * a PipeOutputStream fills through writeByte and writeBytes. Both sides share writePos and readPos
 * under this object's monitor: writePos of -1 means empty, and writePos equal to readPos means
 * full. A side that cannot proceed records its thread, wakes the other with notifyAll and waits
 * 100 ms before checking again. Connecting clears writerClosed; until then, or after closeWriter,
 * an empty pipe reads as end of stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Creates an InputStream from a PipeOutputStream
 */
public class PipeInputStream extends InputStream
{
	public byte[] buffer;
	public int writePos = -1, readPos = 0;
	public boolean writerClosed = true;
	public boolean readerClosed = false;
	public Thread readThread, writeThread;
	public boolean connected = false;

	public PipeInputStream(byte[] buffer)
	{
		this.buffer = buffer;
	}

	public synchronized int available() throws IOException
	{
		if (writePos < 0)
		{
			return (0);
		}
		else
		{
			if (writePos == readPos)
			{
				// Equal positions with writePos non-negative mean the ring is full, so the whole
				// array is readable.
				return (buffer.length);
			}
			else if (writePos > readPos)
			{
				return (writePos - readPos);
			}
			else
			{
				// Wrapped case: with a length-8 buffer, writePos 2 and readPos 6 give 2 + 8 - 6 =
				// 4 bytes.
				return (writePos + buffer.length - readPos);
			}

		}
	}

	public void close() throws IOException
	{
		writePos = -1;
		readerClosed = true;
	}

	public synchronized int read() throws IOException
	{
		if(readerClosed)
		{
			throw new IOException("InputStream closed");
		}
		// loop - first(possibly only) iteration should read data, everyone
		// after that will complete a wait
		int retries = 2;

		while (writePos < 0)
		{
			readThread = Thread.currentThread();
			if (writerClosed)
			{
				return (-1);
			}

			if ((writeThread != null) && !writeThread.isAlive())
			{
				// With retries starting at 2, the exception comes on the third pass that finds the
				// writer dead, leaving time for its last byte to land.
				if (--retries < 0)
				{
					throw new IOException("Pipe broken");
				}
			}

			notifyAll();

			try
			{
				wait(100);
			}
			catch (InterruptedException e)
			{
				throw new InterruptedIOException();
			}
		}

		// read one byte
		int b = buffer[readPos++] & 0xFF;
		if (readPos >= buffer.length)
		{
			readPos = 0;
		}

		if (writePos == readPos)
		{
			// Catching up with the writer empties the ring, so writePos returns to -1.
			writePos = -1;
		}

		return (b);
	}

	public synchronized int read(byte b[], int off, int len) throws IOException
	{
		if (b == null)
		{
			throw new NullPointerException();
		}
		else if ((off < 0) || (len < 0) || ((off + len) > b.length))
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		else if (len == 0)
		{
			return (0);
		}

		// read first byte
		int data = read();

		if (data < 0)
		{
			return (-1);
		}

		b[off] = (byte) data;
		int count = 1;

		// read remaining
		while ((writePos >= 0) && (--len > 0))
		{
			b[off + (count++)] = buffer[readPos++];
			if (readPos >= buffer.length)
			{
				readPos = 0;
			}

			if (writePos == readPos)
			{
				writePos = -1;
			}
		}

		return (count);
	}

	public synchronized void writeByte(int c) throws IOException
	{
		// loop - first (possibly only) time through should write data
		// Each subsequent pass through the loop should complete one wait
		writeThread = Thread.currentThread();

		// A full ring blocks the writer until the reader frees a slot; a dead reader breaks the
		// pipe.
		while (writePos == readPos)
		{
			if ((readThread != null) && !readThread.isAlive())
			{
				throw new IOException("Pipe broken");
			}

			notifyAll();

			try
			{
				wait(100);
			}
			catch (InterruptedException e)
			{
				throw new InterruptedIOException();
			}
		}

		// write one byte
		if (writePos < 0)
		{
			// Writing into an empty ring restarts both positions at 0.
			writePos = 0;
			readPos = 0;
		}

		buffer[writePos++] = (byte) (c & 0xFF);
		// move write position to beginning of circular buffer if it's past
		// the end
		if (writePos >= buffer.length)
		{
			writePos = 0;
		}
	}

	public synchronized void writeBytes(byte[] buffer, int offset, int length) throws IOException
	{
		int i = length;
		int pos = offset;

		while (--i >= 0)
		{
			writeByte(buffer[pos++]);
		}
	}

	public synchronized void closeWriter()
	{
		writerClosed = true;
		notifyAll();
	}
}
