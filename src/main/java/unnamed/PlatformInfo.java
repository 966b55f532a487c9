package unnamed;

import com.zerog.ia.platform.Sys;
import com.zerog.ia.platform.win32.Desktop;

public class PlatformInfo {

    /**
     * Retrieves the names of the windows desktops.
     *
     * @return A String [] containing the names of the desktops.
     */
    public static String[] listDesktopNames() throws Exception {
        // Exceptions from the native call propagate to the caller.
        return Desktop.getDesktopNames();
    }
        
    /**
     * Gets the system specified information from the native layer.
     *
     * @param   spec identifier of the requested information
     *
     * @return A String containing the requested value.
     */
    public static String getSystemInfo( int spec ) throws Exception{
        // spec is passed through unchanged; no value is checked here.
        return Sys.getSpecialFolder( spec );
    }
}
