/*
 * Expands an archive stream in two steps: it copies the stream to a temporary file, then asks the
 * application addressed by the SITx OS type to expand that file through MacFile.sendExpandEvent.
 * With no fileName, the archive expands straight into path; otherwise it expands into a folder
 * named from fileName's base name under path. Error -609 makes it launch the application and
 * retry. The static launched flag records that launch, so close, through quitApp, sends a quit
 * event only after this class started the application. The listener is told about the destination
 * only after the expand request returns.
 */
package com.zerog.util.expanders;

import com.apple.mrj.MRJOSType;
import com.zerog.util.nativelib.macos.MacFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AppFlags;
import unnamed.MacErrorException;
import unnamed.ZgFile;

/**
 * This class expands Stuffit archive files to disk.
 *
 */

public class ExpandToDiskSitMacos implements ExpandToDiskInterface 	{
	public static final MRJOSType sitOsType = new MRJOSType( "SITx" );
	public static boolean launched = false;

	public ExpandListener listener;

	public void setExpandListener(ExpandListener expandListener)	{
		this.listener = expandListener;
	}

	public void close()		{
		quitApp();
	}

	public void expand(InputStream fin,String path,String fileName,String s)	throws IOException 	{
		// The whole stream is written to the temporary file before any expand request, because
		// sendExpandEvent works on file paths rather than streams.
		MacFile macFile = new MacFile( ZgFile.createTempFile());
		FileOutputStream out = new FileOutputStream(macFile);
		byte[] buffer = new byte[128*1024]; // 128K;

		int read;
		while ( (read = fin.read(buffer,0,buffer.length)) != -1 ) {
			out.write(buffer,0,read);
		}

		out.flush();
		out.close();
        File destFile = null;
		if (fileName == null || fileName.equals(""))	{
			try	{
			    ZgFile destFolder = new ZgFile( path );
				macFile.sendExpandEvent(sitOsType,destFolder,true);
			}	catch (MacErrorException macError)	 {
				handleExpandError(macError,macFile,path);
			}
		} else	{
			// folderName ends with a separator and is appended after path, which is also
			// normalized and separator-terminated below, so the destination is a subfolder of
			// path.
			String folderName = new StringBuffer(String.valueOf(AppFlags.normalizePath(AppFlags.baseName(fileName)))).append(System.getProperty("file.separator")).toString();
			if (path == null || path.equals(""))	{
				destFile = new File(new StringBuffer(String.valueOf(folderName)).append(System.getProperty("file.separator")).toString());
			}	else 	{
				// path is normalized here, so the final status message uses this value.
				path = new StringBuffer(String.valueOf(AppFlags.normalizePath(path))).append(System.getProperty("file.separator")).toString();
				destFile = new File(new StringBuffer(String.valueOf(path)).append(folderName).toString());
			}
			try	{
				macFile.sendExpandEvent(sitOsType,new ZgFile(destFile.getPath()),true);
			}	catch (MacErrorException macError)	{
				handleExpandError(macError,macFile,destFile.getPath());
			}
		}

		if (this.listener != null) {
			this.listener.expandStatus("Added files to " + path + ".",false);
        }
	}


	public boolean isNativeExpander()	{
		return true;
	}

	public void quitApp() {
		try	{
			quitExpander();
		} catch(MacErrorException macError)	{
			System.out.println("When quitting app: " + macError.getError().getMessage());
		} catch(IOException e) {
            e.printStackTrace();
        }
	}

	private static void quitExpander() throws IOException,MacErrorException {
		// launched is static, so it is shared by every instance; an IOException from the quit
		// event leaves it true.
		if (launched)	{
			try	{
				MacFile.sendQuitEvent(sitOsType);
				launched = false;
			}	catch(IOException e)	{
                throw e;
            }
		}
	}

	private void handleExpandError(MacErrorException macError,MacFile macFile,String destPath) throws IOException				{
		// The codes match MacFile.connectionInvalid (-609, application not launched) and
		// MacFile.fnfErr (-43, file not found).
		switch (macError.getError().getErrorNumber())	{
		case -609 :
        {
        	try {
        		System.err.println("Stuffit Expander not started!");
        		launchExpander();
        		// The retry expands into destPath, the destination used by the first
        		// attempt.
        		macFile.sendExpandEvent(sitOsType,new ZgFile(destPath),true);
        		macFile.delete();
        	}	catch(MacErrorException e) {
            	macFile.delete();
            	throw new IOException(e.getError().getMessage());
        	}
        } break;
		case -43 :
        {
        	throw new FileNotFoundException(String.valueOf(new StringBuffer(String.valueOf(macFile.toString())).append(" not found!")));
        }
		default :
        {
        	// Other error codes are printed and not rethrown, so expand returns normally.
        	macError.printStackTrace();
        }
		}
	}

	private static void launchExpander() throws MacErrorException,IOException				{
		String s = MacFile.findApplication(sitOsType);
		new MacFile(s).launch(true);
		launched = true;
	}

}
