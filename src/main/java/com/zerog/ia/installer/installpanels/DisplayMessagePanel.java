/*
 * Shows its DisplayMessage action's message in a centred label, and uses the action's message
 * title as the panel title. The first call to setupUI builds the label and sets the exit button
 * from the action. Later calls only put the current message into the existing label.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;

import unnamed.AlignedLabel;
import unnamed.GridBagInstallPanel;

/**
 * Display message InstallPanel system component.
 */

public class DisplayMessagePanel extends GridBagInstallPanel {

    public AlignedLabel textField;
    /**
     * Set after either branch of setupUI, so only the first call builds and adds the label.
     */
    public boolean inited = false;

    public DisplayMessagePanel(InstallPanelAction a) {
        super(a);
    }

    public String getTitle() {
        return ((DisplayMessage)((ZGInstallPanel)this).action).getMessageTitle();
    }

    public boolean setupUI(CustomCodePanelProxy ipp) {
        if(inited == false) {
            String s = ((DisplayMessage)((ZGInstallPanel)this).action).getMessage();
            textField = new AlignedLabel(s, Label.CENTER, 4);
            addComponent(textField, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), GridBagConstraints.CENTER, 1, 1);
            // The exit button state is taken from the action only on the first setup, not when the
            // panel is set up again.
            AAMgr.getInstance().setExitButtonEnabled(((DisplayMessage)((ZGInstallPanel)this).action).isExitEnabled());
        } else {
            String s = ((DisplayMessage)((ZGInstallPanel)this).action).getMessage();
            textField.setText(s);
        }

        inited = true;

        return true;
    }
}
