package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class implements a simple dialog as a subclass of
 * <CODE>BaseDialog</CODE>.  AlertDialog is useful for warning dialogs and such.  It is a simple
 * modal dialog with a message at the top and a set of buttons at the bottom.  When
 * one of the buttons are pressed, the dialog's result can be obtained
 * by calling <CODE>getResult</CODE>.  If the result string is
 * <CODE>null</CODE>, the user cancelled the dialog.
 *
 * @see BaseDialog
 */
public class AlertDialog extends BaseDialog
    implements ActionListener {

    /**
     * Holds the label of the pressed button. It stays null if the dialog is closed another way.
     */
    public String result = null;
    /**
     * One static frame is the owner of every dialog created without a parent.
     */
    public static Frame sharedFrame = new Frame();
    public boolean ownsFrame = false;
    public boolean hidden = false;

    /**
     * Create a new alert dialog that has a single 'OK' button.  Note that
     * this alert dialog is modal.
     *
     * @param parent the parent
     * @param msg the message
     */
    public AlertDialog(Frame parent, String msg) {
        this(parent, msg, new String[] { "OK" } );
    }
    
    /**
	 * Create a a new alert dialog that has a programmable set of buttons. Note
	 * that this alertdialog is modal.
	 * 
	 * @param parent
	 *            the parent
	 * @param msg
	 *            the message
	 * @param labels
	 *            the labels of the buttons
	 */
    public AlertDialog(Frame parent, String msg, String[] labels) {
		
		// Parentless dialogs are owned by the shared frame. All dialogs are modal.
		super(parent == null ? (Frame) sharedFrame : parent, "", true);
    	
		if (parent == null) ownsFrame = true;
		
		if (!FileUtil.titled)
			this.setTitle("Alert");
		
		this.setLayout(new BorderLayout());
		GridPanel gp = new GridPanel();
		this.add("Center", gp);

		AlignedLabel msgLabel = new AlignedLabel(msg);

		// Add the label to the grid
		gp.addComponent(msgLabel, 0, 0, labels.length + 1, 1, 1, new Insets(10,
				10, 10, 10), GridBagConstraints.CENTER, 1, 1);

		Panel buttons = new Panel();
		// One row with as many equal-width columns as buttons and 5-pixel gaps.
		buttons.setLayout(new GridLayout(1, 0, 5, 0));

		for (int i = 0; i < labels.length; i++) {
			Button b = new Button(labels[i]);
			b.addActionListener(this);
			buttons.add(b);
		}
		// Fill NONE keeps the buttons at their preferred size. Weight y 0 leaves the extra height
		// to the message row.
		gp.addComponent(buttons, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(
				0, 10, 10, 10), GridBagConstraints.CENTER, 1, 0);

		pack();
	}
    
    
    /**
     * The action command of a Button is its label unless set otherwise, so that label becomes the
     * result. It is stored before hiding, so a caller that resumes when the modal show returns
     * reads it.
     */
    public void actionPerformed(ActionEvent e) {
        result = e.getActionCommand();
        this.hide();
    }

    /**
     * Get the result.
     *
     * @return a <CODE>String</CODE> that is basically the text
     * associated witht the button that was clicked.
     */
    public String getResult() {
        return result;
    }

    /**
     * Overrides the <CODE>hide</CODE> method.  The reason this is overridden is to
     * provide hiding functionality in the case that a parentless AlertDialog
     * is used.  In this case, the creation of the <CODE>AlertDialog</CODE> causes
     * the shared invisible frame to be shown.  This frame is hidden when
     * the dialog itself is hidden.
     */
    public void hide() {
        // The guard makes a parentless dialog dispose the shared frame at most once per show. A failure
        // there is printed and the dialog still hides.
        if (!hidden) {
            if (ownsFrame == true) {
                hidden = true;
                try { sharedFrame.dispose(); } catch (Exception e) { e.printStackTrace(); }
            }
            super.hide();
        }
    }

    /**
     * This method is overridden so that if the <CODE>AlertDialog</CODE> has no
     * parent, the shared invisible frame is shown.  This prevents problems with
     * modal dialogs attempting to block a parentless component.
     */
    public void show() {
        // Gives the shared frame a native peer before the modal dialog is shown.
        if (ownsFrame == true)
            sharedFrame.addNotify();
        hidden = false;
        super.show();
    }
}
