/*
 * Passes each written byte, each flush and each close on to every stream added so far, in the
 * order the streams were added.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class BroadcastOutputStream extends OutputStream{
	public Vector streams;
	
	public BroadcastOutputStream() {
		super();
		streams = new Vector();
	}
	
	/**
	 * Null streams are dropped here, so they do not fail later in write.
	 */
	public void addStream(OutputStream addStream) {
		if (addStream != null) {
			streams.addElement(addStream);
		}
	}
	
	public void close() throws IOException {
		int size = streams.size();
		for (int i=0; i<size; i++) {
			((OutputStream)streams.elementAt(i)).close();
		}
	}
	
	public void flush() throws IOException {
		int size = streams.size();
		for (int i=0; i<size; i++) {
			((OutputStream)streams.elementAt(i)).flush();
		}
	}
	
	public String toString() {
		return streams.toString();
	}

	/**
	 * An IOException from one stream ends the loop, so the streams after it never get that byte.
	 */
	public void write(int value) throws IOException {
		int size = streams.size();
		for (int i=0; i<size; i++) {
			((OutputStream)streams.elementAt(i)).write(value);
		}
	}
	
	
}
