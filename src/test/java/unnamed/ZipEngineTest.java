/*
 * Writes into a ZipEngine inside the temporary folder and adds the same entry name twice. The
 * second add must throw a ZipEngineException whose message mentions a duplicate entry.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipEngineTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void reportsDuplicateEntry() throws Exception {
        ZipEngine engine = new ZipEngine(new File(dir.getRoot(), "out.zip").getPath());
        engine.addStream("a/x.txt", new ByteArrayInputStream("one".getBytes()), 8);
        try {
            engine.addStream("a/x.txt", new ByteArrayInputStream("two".getBytes()), 8);
            fail();
        } catch (ZipEngineException e) {
            assertTrue(e.getMessage().indexOf("duplicate entry") != -1);
        }
        // The engine is still closed after the rejected add.
        engine.close();
    }
}
