/*
 * Implements InstallListener with empty callbacks, so piece starts, progress updates and install
 * ends are all ignored.
 */
package unnamed;

import com.zerog.ia.installer.events.EndEvent;

public class EmptyInstallListener implements InstallListener
{
    
    public EmptyInstallListener()
    {
    }
    
    public void onPieceStart(ValueEvent event) {}
    
    public void onProgress(FloatSetting ptc) {}
    
    public void onInstallEnd(EndEvent event) {}
    
}
