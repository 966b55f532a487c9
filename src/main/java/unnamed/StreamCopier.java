package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies what remains of an input stream into an output stream. Neither stream is closed.
 */
public class StreamCopier {

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copy(in, out, new byte[4096]);
    }

    /**
     * Copies through the given buffer and returns the number of bytes copied.
     */
    public static long copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }
}
