package unnamed;

import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Vector;

/**
 * Reads the given streams one after another, as one stream. close() closes each of them.
 */
public class MultiInputStream extends SequenceInputStream {

    public MultiInputStream(InputStream[] streams) {
        // The streams are read in array order; an empty array reads as end of stream at once.
        super(toVector(streams).elements());
    }

    private static Vector toVector(InputStream[] streams) {
        Vector v = new Vector();
        for (int i = 0; i < streams.length; i++) {
            v.addElement(streams[i]);
        }
        return v;
    }
}
