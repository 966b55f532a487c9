/*
 * Reads os.name once, when the class loads, and uses an empty string if it is unset. Each flag is
 * a fixed boolean, and most of them use exact, case-sensitive matches.
 */
package unnamed;

import java.io.File;

/**
 * The Unix flavour this runs on, taken from os.name. genericUnix is a Unix
 * that none of the others names.
 */
public class OsFlavor {

    private static final String os = System.getProperty("os.name", "");

    public static final boolean aix = os.equals("AIX");
    public static final boolean freebsd = os.equals("FreeBSD");
    public static final boolean hpux = os.equals("HP-UX");
    /**
     * This is the only test that ignores case, so "IRIX" also matches.
     */
    public static final boolean irix = os.equalsIgnoreCase("Irix");
    public static final boolean linux = os.equals("Linux");
    public static final boolean netbsd = os.equals("NetBSD");
    public static final boolean openbsd = os.equals("OpenBSD");
    public static final boolean osf1 = os.equals("OSF1") || os.equals("Digital Unix");
    public static final boolean solaris = os.equals("SunOS") || os.equals("Solaris");
    /**
     * A '/' separator alone is not enough: "Linux" gives false here, and an unlisted name such as
     * "Minix" gives true.
     */
    public static final boolean genericUnix = File.separatorChar == '/' && !os.startsWith("Mac") && !os.startsWith("OS/2")
            && !(aix || freebsd || hpux || irix || linux || netbsd || openbsd || osf1 || solaris);

    private OsFlavor() {
    }
}
