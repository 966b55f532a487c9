package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;

import java.awt.Font;
import java.awt.Panel;

/**
 * Base class for all custom panels.
 */
public abstract class InstallPanel extends Panel
{
	/**
	 * Default font of every custom panel.
	 */

	public static final Font BASE_FONT = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * Constructor.
	 */
	public InstallPanel()
	{
		// Set the default font
		setFont(BASE_FONT);
	}

	/**
	 * This method can be used to programmatically "press" the Next button.
	 */
	public void clickNextButton()
	{
		// Acts through the shared AAMgr instance, not through this panel.
		AAMgr.getInstance().onNext();
	}

	/**
	 * Abstract method all custom panels must implement. Add all GUI components [buttons, listeners,
	 * etc.] here.
	 */
	public abstract boolean setupUI(CustomCodePanelProxy proxy);

	/**
	 * This method provides an opportunity for custom code panels to put conditions on whether the
	 * user can be allowed to proceed with the installation. By default, it allows the installation
	 * to continue.
	 */
	public boolean okToContinue()
	{
		// Override to return false to keep the user on this panel.
		return true;
	}

	/**
	 * This method is called each time the install panel is displayed.
	 */
	public void panelIsDisplayed()
	{
	}

	/**
	 * Enables/disables the Next button that is on the installer's navigation bar.
	 */
	public void setNextButtonEnabled(boolean enble)
	{
		// Also goes through the shared AAMgr instance, so it affects the installer's navigation
		// bar, not a control on this panel.
		AAMgr.getInstance().setNextButtonEnabled(enble);
	}

	/**
	 * Returns the custom title string for this panel, or the empty string.
	 */
 	public String getTitle()
 	{
 		// An empty string, never null, means the panel has no custom title.
 		return "";
 	}
}
