/*
 * Callbacks for install progress, end of install, and a piece starting.
 */
package unnamed;

import com.zerog.ia.installer.events.EndEvent;

public interface InstallListener extends java.util.EventListener {
	void onProgress(FloatSetting progress);
	void onInstallEnd(EndEvent event);
	void onPieceStart(ValueEvent event);
}
