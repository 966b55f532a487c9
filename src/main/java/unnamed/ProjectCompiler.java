package unnamed;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Compiles one Java source file with the JDK's own compiler, with the running class path, into
 * outDir, at the runtime's level (Java 8), so that the runtime loads it on the same JVMs. The
 * source must have no package line, so the class file lands directly in outDir.
 */
public class ProjectCompiler {

    /**
     * Returns true when the compile succeeded. Errors, including a missing compiler (a JRE
     * without one), are shown in an AlertDialog when gui is set, else printed on System.err.
     */
    public static boolean compile(Frame owner, File javaSrc, File outDir, boolean gui) {
        String errors;
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            errors = "No Java compiler was found. The converter must run on a JDK.";
        }
        else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Output and errors both go to out, so the dialog or System.err shows the compiler's
            // full text. The running class path lets the source use the runtime's classes.
            int rc = compiler.run(null, out, out, new String[] {
                "-source", "1.8", "-target", "1.8",
                "-d", outDir.getPath(),
                "-classpath", System.getProperty("java.class.path"),
                javaSrc.getPath()});
            // Any non-zero code is a failure; warnings alone still give 0.
            if (rc == 0) {
                return true;
            }
            errors = "The project did not compile:\n" + out.toString();
        }
        if (gui) {
            (new AlertDialog(owner, errors)).setVisible(true);
        }
        else {
            System.err.println(errors);
        }
        return false;
    }
}
