package unnamed;

import com.zerog.ia.installer.StepUI;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *   Creates a Progress Dialog for the GUI installer.
 *   Optionally provides Cancel and Continue buttons.
 *
 *   Possible states include:
 *     1) A window with a message but no buttons.
 *     2) A window with a message, a Cancel button, and a Continue button.
 *
 *   The button the user pressed is stored in choice.
 */
public class ProgressDialog extends Dialog implements ActionListener
{
	/**
	 * Static, so every dialog shares it and each press overwrites it: -1 means no press yet, 0
	 * means Cancel, 1 means Continue.
	 */
	public static int choice = -1; //stores which button the user selected

	public String message; //display text
	public boolean showButtons; //determines if window will have buttons or not.
	public Label messageLabel; //message to display in the window
	public Button cancelButton; //cancel button
	public Button continueButton; //continue button


	/*  Creates a Window placed relative to the parent frame.
	 *  Shows a message that typically tells the user which file is
	 *  currently being installed and if the installer should continue
	 *  or not.
	 */
	public ProgressDialog(Frame parent, String message, boolean hasButtons, boolean modality)
	{
		// The title is a single space, so the title bar shows no text.
		super(parent, " ", modality);
		//Position the window in the appropriate location
		this.setLocation(parent.getLocationOnScreen().x + 75, parent.getLocationOnScreen().y + 70);
		this.message = message;
		this.showButtons = hasButtons;
		// This order matters: layoutComponents and addListeners use the label and buttons created
		// here. Without buttons, both button fields stay null.
		createComponents();
		layoutComponents();
		addListeners();
	}

	//encodes which button the user has selected
	public void actionPerformed(ActionEvent e) 
	{
		// Any source other than the Cancel button counts as Continue.
		if( (Component) e.getSource() == cancelButton)
		{
			choice = 0; //cancel button was pressed
		}
		else
		{
			choice = 1; //continue button was pressed
		}
		// The dialog closes after one press, so each instance records at most one choice.
		this.setVisible(false);
		this.dispose();
	}
	
	private void addListeners()
	{
		// Listeners are attached only when buttons exist, because the button fields are null
		// otherwise.
		if(this.showButtons)
		{
			continueButton.addActionListener(this);
			cancelButton.addActionListener(this);
		}
	}
	
	private void createComponents()
	{
		messageLabel = new Label(message, Label.CENTER);
		if(this.showButtons) //if true, create buttons
		{
			cancelButton = new Button(Messages.get("InstallProgressUI.cancelStr"));
			continueButton = new Button(Messages.get("InstallProgressUI.continueStr"));
		}
		messageLabel.setFont(StepUI.baseFont);
	}
	
	private void layoutComponents()
	{
		Container pan = null;
		int zeroInset = 10;
		LayoutHelper utility = new LayoutHelper();
		utility.add(messageLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
					new Insets(zeroInset, zeroInset, zeroInset, zeroInset), 
					GridBagConstraints.CENTER, 1.0, 1.0);
		
		if(showButtons)
		{
			// One row and two columns with a 10-pixel gap, so Cancel sits to the left of Continue.
			pan = new Panel(new GridLayout(1,2,10,0));
			pan.add(cancelButton);
			pan.add(continueButton);
			utility.add(pan, 0, 1, 1, 1, GridBagConstraints.NONE, 
							new Insets(0, zeroInset, zeroInset, zeroInset), 
							GridBagConstraints.SOUTH, 0.0, 1.0);
		}
		
		this.add(utility);
		this.pack();
	}
}
