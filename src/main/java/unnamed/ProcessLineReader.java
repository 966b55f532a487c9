package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility to read from command output line by line.
 * It simply removes some of the glue from dealing
 * with processes.
 *
 */
public class ProcessLineReader {
	
	/**
	 * The process we launched
	 */
	public Process process = null;
	
	
	/**
	 * Where the process output comes from
	 */
	public InputStream output = null;
	
	
	/**
	 * How long we will wait for input
	 * default to 3 seconds
	 */
	public int timeoutMs = 3000;
	
	
	/**
	 * How many milliseconds we have waited since
	 * command initiation 
	 */
	public int elapsedMs = 0;
	
	/**
	 * Command initializer assumes default timeout
	 */
	public ProcessLineReader(String command) throws IOException {
		// The default timeout is 3000 ms.
		this(command, 3000);
	}
	
	
	/**
	 * Command initializer with specified timeout
	 */
	public ProcessLineReader(String command, int timeoutMs) 
		throws IOException {
		
		try {
			process = Runtime.getRuntime().exec(command);
		} catch (IOException ie) {
			throw ie;
		}
		output = process.getInputStream();
		this.timeoutMs = timeoutMs;
		
	}
	
	
	/**
	 * Can another character be read
	 * @return true if an input character is ready
	 */
	public boolean isReady() {
		// if there is data to be read
		try {
			if (output.available() > 0) {
				return true;
			}
		} catch (IOException ne) {
			// do nothing
		}
		return false;
	}
	
	
	/**
	 * Destroy the process to clean it up
	 */
	public void destroy() {
		process.destroy();
	}
	
	
	/** 
	 * Read in a character from process output
	 * @return the charater read or -1 on timeout
	 */
	public int readChar() {
		int sleepTimeMs = 50;
		char c = 0;
		// wait for read to be ready, sleeping 
		// in 50ms intervals until timeout
		while (!isReady() && elapsedMs < timeoutMs) {
			try {
				Thread.sleep(sleepTimeMs);
				// The loop polls every 50 ms, so 3000 ms allows 60 sleeps.
				elapsedMs += sleepTimeMs;
			} catch (Exception e) {
			}
		}
		if (isReady()) {
			try {
				c = (char) output.read();
			} catch (Exception e) {
			}
			return c;
		} else {
			return -1; // timed out
		}
	}
	
	
	/**
	 * Reads in characters until either a newline or EOF is
	 * reached.
	 * @return the next line
	 */
	public String readLine() {
		
		int c = 0;
		StringBuffer sb = new StringBuffer();
		// End of stream is reported only after the process has exited and nothing is left
		// buffered.
		if (isFinished() && !isReady()) {
			return null; // EOF
		}
		c = readChar();
		// A line ends at a newline, at a timeout, or at a zero character. The newline is not
		// included in the result.
		while (c > 0 && c != '\n') {
			sb.append((char) c);
			c = readChar();
		}
		return sb.toString();
	}
	
	
	/**
	 * Is the process finished
	 * @return true if process is finished
	 */
	public boolean isFinished() {
		try {
			// exitValue() throws while the process is still running.
			process.exitValue();
			return true;
		} catch (IllegalThreadStateException e) {
			return false;
		}
	}
}
