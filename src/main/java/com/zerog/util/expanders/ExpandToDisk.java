package com.zerog.util.expanders;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppFlags;
import unnamed.ZgFile;

public class ExpandToDisk implements ExpandToDiskInterface
{
    public ExpandListener listener;

    public void setExpandListener(ExpandListener listener) {
        this.listener = listener;
    }

    public void close() {
    }

    /**
     * Writes the whole stream to a single file named fileName, or defaultName when fileName is
     * null or empty. An IOException is printed and passed on to the caller.
     */
    public void expand(InputStream in, String destDir, String fileName, String defaultName) throws IOException {
        try {
            ZgFile outFile;
            if (fileName != null && ! fileName.equals("")) {
                outFile = new ZgFile(destDir, fileName);
            } else {
                outFile = new ZgFile(destDir, defaultName);
            }

            if (this.listener != null) {
                this.listener.expandStatus(AppFlags.displayPath(outFile.getAbsolutePath()),true);
            }

            // The bytes are copied unchanged.
            OutputStream writer = new BufferedOutputStream(new FileOutputStream(outFile));

            int ch;
            while ((ch = in.read()) > -1) {
                writer.write(ch);
            }

            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

    }

    public boolean isNativeExpander() {
        return false;
    }


 }
