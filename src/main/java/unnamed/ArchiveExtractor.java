/*
 * Copies a chosen subset of entries from an archive file into a new archive written to an output
 * stream. Entry names arrive one per line on the input stream. Lines starting with "#" are
 * skipped, as are names the source archive does not contain. run() lets the copy happen on its own
 * thread and closes output afterwards, whether or not the copy succeeded.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class ArchiveExtractor implements Runnable{

	public File indexFile;
	public OutputStream output;
	public InputStream input;
	/**
	 * Set once a copy completes, and extractEntries does nothing after that, so each instance
	 * copies at most once.
	 */
	public boolean finished;
	public int entryCount;
	public final int bufferSize = 4096;
	
	public ArchiveExtractor(OutputStream output, InputStream input, File indexFile) {
		this.finished = false;
		this.entryCount = 0;
		this.indexFile = indexFile;
		this.output = output;
		this.input = input;
		
	}

	public void extractEntries() throws IOException {
		// If any stream is null or the index file does not exist, nothing is copied and finished
		// stays false.
		if (!finished && input != null &&
			output != null && indexFile != null &&
			indexFile.exists()) {
			BufferedReader entryNameStream = new BufferedReader(new InputStreamReader(input));
			if (entryNameStream == null) {
				finished = true;
				return;
			} // end of if ()
			ZipWriter outputData = new ZipWriter(output);
			if (outputData == null) {
				finished = true;
				return;
			} // end of if ()
			outputData.setMethod(8);
			ZipFileReader archiveStream = new ZipFileReader(indexFile);
			if (archiveStream == null) {
				finished = true;
				return;
			} // end of if ()
			byte[] copybytes = new byte[bufferSize];
			if (copybytes == null) {
				finished = true;
				return;
			}
			String lineEntry = entryNameStream.readLine();
			while(lineEntry != null) {
				if (!lineEntry.startsWith("#")) {
					ZipEntryRecord tempEntry = archiveStream.getEntry(lineEntry);
					if (tempEntry != null) {
						InputStream tempEntryStream = archiveStream.getInputStream(tempEntry);
						if (tempEntryStream != null) {
							long size = tempEntry.getSize();
							ZipEntryRecord newEntry = new ZipEntryRecord(lineEntry);
							// A size of zero or less is not carried over, so the new entry's size
							// stays unset.
							if (size > 0) {
								newEntry.setSize(size);
							} // end of if ()

							outputData.putEntry(newEntry);
							outputData.write(StreamUtil.readAll(tempEntryStream));
							outputData.closeEntry();
							tempEntryStream.close();
						} // end of if ()
					} // end of if ()
				} // end of if ()
				lineEntry = entryNameStream.readLine();
			} // end of while ()
			outputData.finish();
			archiveStream.close();
			entryNameStream.close();
			finished = true;
		} // end of if ()
	}
	
	/**
	 * An IOException from the copy is dropped here, so callers can only tell it failed because
	 * finished is still false.
	 */
	public void run() {
		try{
			extractEntries();
		}
		catch (IOException ex)
		{
			
		}
		finally {
			try{
				if (output != null) {
					output.flush();
					output.close();
				} // end of if ()
				if (output != null) {
					output.close();
				}
			}
			catch (IOException ex) {}
		}
	}
	
	
}
