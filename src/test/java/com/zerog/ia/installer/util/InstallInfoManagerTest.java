/*
 * Feeds three records to an InstallInfoManager writing to a byte buffer and compares the flushed
 * bytes, decoded as UTF-8, with the expected lines.
 */
package com.zerog.ia.installer.util;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.installer.actions.ExtractZip;
import com.zerog.ia.installer.actions.InstallUninstaller;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class InstallInfoManagerTest {

    /**
     * One UTF-8 line per record, class name then payload; a record with a false flag is dropped.
     */
    @Test
    public void writesOneLinePerRecordWhenAllFlagsAreTrue() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InstallInfoManager manager = new InstallInfoManager(null);
        // Output goes to memory, so the test reads back exactly what the manager wrote.
        manager.setOutputStream(bytes);
        // Both flags are true, and é in the payload shows whether the line is written as UTF-8.
        manager.addUninstallData(ExtractZip.class, "false /opt/caf\u00e9", true, true);
        // The second flag is false; the expected text has no line for this record.
        manager.addUninstallEntry(InstallUninstaller.class, "2 /opt/jre", true, false);
        // addClassEntry takes one flag and the class object; the line starts with the class's
        // fully qualified name.
        manager.addClassEntry(InstallUninstaller.class, "1 3 2 /opt/u", true);
        manager.flush();
        // Each line ends in a bare newline, and the records keep their calling order.
        assertEquals("com.zerog.ia.installer.actions.ExtractZip false /opt/caf\u00e9\n"
                + "com.zerog.ia.installer.actions.InstallUninstaller 1 3 2 /opt/u\n",
                new String(bytes.toByteArray(), "UTF-8"));
    }
}
