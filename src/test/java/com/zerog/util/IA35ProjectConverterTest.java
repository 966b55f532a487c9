package com.zerog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zerog.ia.installer.IAScript;

public class IA35ProjectConverterTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Defines a class from the bytes of a converted project. */
    static class ProjectLoader extends ClassLoader {
        ProjectLoader() {
            super(IA35ProjectConverterTest.class.getClassLoader());
        }

        Class define(byte[] b) {
            return defineClass(null, b, 0, b.length);
        }
    }

    /** A backup project far shorter than the 2048-byte head becomes a loadable IAScript class. */
    @Test(timeout = 120000)
    public void convertsShortBackupProject() throws Exception {
        File backup = new File(dir.getRoot(), "DemoBackup.iap");
        FileOutputStream out = new FileOutputStream(backup);
        out.write(("import com.zerog.ia.installer.*;\n"
            + "public class InstallScript {\n"
            + "    {\n"
            + "    }\n"
            + "}\n").getBytes("UTF-8"));
        out.close();

        File project = IA35ProjectConverter.convertProject(backup, null);

        assertEquals(new File(dir.getRoot(), "Demo.iap"), project);
        assertTrue(new File(dir.getRoot(), "DemoBackupOld.iap").isFile());
        assertTrue(new String(Files.readAllBytes(backup.toPath()), "UTF-8").indexOf(" implements IAScript ") > 0);
        Class c = new ProjectLoader().define(Files.readAllBytes(project.toPath()));
        assertTrue(c.newInstance() instanceof IAScript);
    }
}
