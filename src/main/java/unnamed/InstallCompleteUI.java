/*
 * Final installer screen: the constructor puts the step's display text in the main panel, and
 * addDoneButton replaces the navigation controls with a single done button wired back to this
 * object. actionPerformed ends the installer from that button. stepUIShown reloads the text each
 * time the step appears.
 */
package unnamed;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.StepMaster;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.InstallComplete;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Final step UI: shows the step's display text and a done button that hides and disposes the
 * installer frame, then calls Installer.exitWithCode(0).
 */
public class InstallCompleteUI extends StepUI implements ActionListener {
    ////////////////////////////////////////////////////////////////////////
    /////////////////////    instance variables     ////////////////////////
    ////////////////////////////////////////////////////////////////////////

    public InstallComplete step;

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////    constructors    //////////////////////////
    ////////////////////////////////////////////////////////////////////////

     

    public InstallCompleteUI(InstallComplete owner) {
	super(owner);

	// Set up mainPanel
	step = (InstallComplete) owner;
	// The text is read here and again in stepUIShown, so changes to the step's text made after
	// construction show when the step is displayed.
	messagePanel = new AlignedLabel( step.getDisplayText(),
				1, 4);
	mainPanel.addComponent(messagePanel,
					 0, 0, 							// x, y, 
					 1, 1, 							// width, height, 
					 GridBagConstraints.BOTH, 		// fill, 
					 new Insets(0, 10, 10, 10), 		// insets, 
					 GridBagConstraints.CENTER,	// anchor, 
					 1, 1);			// weights
    }

	public AlignedLabel messagePanel;


    ////////////////////////////////////////////////////////////////////////
    ///////////////////////   Event Methods    /////////////////////////////
    ////////////////////////////////////////////////////////////////////////


    public void actionPerformed(ActionEvent action) {
	// The current step's UI gets its hidden notification first, before the frame goes away and
	// exitWithCode ends the run.
	stepMaster.getCurrentStep().getStepUI().stepUIHidden();
	    AAMgr.getInstance().getAAFrame().setVisible(false);
	    AAMgr.getInstance().getAAFrame().dispose();
	    Installer.exitWithCode(0 );
	}

    ////////////////////////////////////////////////////////////////////////
    //////////////////// methods to user interface ////////////////////////
    ////////////////////////////////////////////////////////////////////////

	public void addDoneButton() {
		// remove the next button and add the done button
		LayoutHelper navPanel = stepMaster.getNavPanel();
		// Everything in the navigation panel is removed, so the done button ends up as its only
		// control.
		navPanel.removeAll();
		String nextStr = com.zerog.ia.installer.StepMaster.NEXT_STR; 
		// When the button is first measured, its preferred size is the largest over its current
		// label and every label in the vector, so relabeling it does not resize it.
		MultiLabelButton doneBttn = 
			new MultiLabelButton( nextStr, com.zerog.ia.installer.StepMaster.buttonTextV );
		doneBttn.setLabel(com.zerog.ia.installer.StepMaster.DONE_STR);
		navPanel.addToLayout( doneBttn,
					0, 1, 	// x, y
					1, 1, 	// width, height
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST,
					1.0, 0.0);
		// Registering this object sends the button click to actionPerformed.
		doneBttn.addActionListener(this);
		// The panel's children changed after it was laid out, so it is laid out and repainted
		// again.
		navPanel.doLayout();
		navPanel.repaint();
	}	
    ////////////////////////////////////////////////////////////////////////
    //////////////////////// Hide/Show Methods    ///////////////////////////
    ////////////////////////////////////////////////////////////////////////
    
	public void stepUIShown() {
		messagePanel.setText(step.getDisplayText());
        super.stepUIShown();
}
}
