package com.zerog.awt;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ImageCanvas;
import unnamed.LayoutHelper;
import unnamed.WrappedLabel;

/**
 * This class provides a simple message dialog that can be used to
 * notify the user of warning conditions and errors.  The dialog's title, 
 * message text, and details text are set via the constructor.
 */

public class ZGStandardDialog extends Dialog implements ActionListener
{
	public WrappedLabel messageLabel;
	public String messageText;

	public WrappedLabel detailLabel;
	public String detailText;

	public ImageCanvas warningIcon;

	public int dialogWidth = 400;

	public Button defaultButton;
	public Button cancelButton;
	public Button detailsButton;

	public String defaultButtonLabel;
	public String cancelButtonLabel;
	public String detailsButtonLabel;

	// Remembers which button was pressed most recently
	public int lastButton = 0;

	public boolean centerOnScreen;

	// 0 - Windows, 1 - Macintosh, 2 - Unix
	public int osType;

	private static Class resourceAnchorClass;

	/**
	 * Create a new dialog.
	 * @param parent The owner of the dialog or null if there is no owner
	 * @param title  The title of the dialog
	 * @param message The main text to be displayed on the dialog
	 * @param details Additional text displayed below the message.
	 */

	public ZGStandardDialog(Frame parent, String title, String message, String details)
	{
		// Modal, so show() blocks the caller until actionPerformed disposes the dialog.
		super(parent, title, true);

		// Initialize attributes
		messageText = "";
		detailText = "";
		// Buttons are built from these fields in createComponents, so later changes to the fields
		// have no effect; use the setXxxButtonLabel methods instead.
		defaultButtonLabel = "OK";
		cancelButtonLabel = "Cancel";
		detailsButtonLabel = "Details...";
		centerOnScreen = true;

		// Store the message and details text
		messageText = message;
		// Must be assigned before createComponents, which builds the labels from these fields.
		detailText = details;

		// A name containing both "mac" and "win" counts as Macintosh, because "mac" is tested
		// first.
		String osString = System.getProperty("os.name").toLowerCase();
		if (osString.indexOf("mac") != -1)
			osType = 1;
		else if (osString.indexOf("win") != -1)
			osType = 0;
		else
			osType = 2;

		// Create all of the interface elements
		createComponents();

		// Layout the components
		layoutComponents();
	}

	/**
	 *  Convenience constructor with a default title of "Alert" 
	 * */
	public ZGStandardDialog(String message, String details)
	{
		// Each convenience constructor creates its own owner Frame, which is never shown.
		this(new Frame(), "Alert", message, details);
	}

	/**
	 *  Convenience constructor with a new owner frame 
	 * */
	public ZGStandardDialog(String title, String message, String details)
	{
		this(new Frame(), title, message, details);
	}

	/**
	 * Every button, Details included, records its code and closes the dialog. The codes are 1 for
	 * default, 2 for Cancel, 3 for Details and 0 for any other source.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == defaultButton)
			lastButton = 1;
		else if (source == cancelButton)
			lastButton = 2;
		else if (source == detailsButton)
			lastButton = 3;
		else
			lastButton = 0;

		// Ends the modal show() so the caller can read getLastButtonPressed().
		dispose();
	}

	/**
	 * addCancelButtonListener
	 * 
	 * Adds an ActionListener to the Cancel button
	 */
	public void addCancelButtonListener(ActionListener listener)
	{
		// Buttons exist only after the constructor. These listeners run alongside the dialog's own
		// listener, which show() registers.
		cancelButton.addActionListener(listener);
	}

	/**
	 * addDefaultButtonListener
	 * 
	 * Adds an ActionListener to the default button of the dialog
	 */
	public void addDefaultButtonListener(ActionListener listener)
	{
		defaultButton.addActionListener(listener);
	}

	/**
	 * addDetailsButtonListener
	 * 
	 * Adds an ActionListener on the Details button of the dialog
	 */
	public void addDetailsButtonListener(ActionListener listener)
	{
		detailsButton.addActionListener(listener);
	}

	private void addButtonListeners()
	{
		defaultButton.addActionListener(this);
		cancelButton.addActionListener(this);
		detailsButton.addActionListener(this);
	}

	/**
	 * Relies on getSize(), so it must run after pack(). Example: a 1024x768 screen and a 400x200
	 * dialog give (312, 189).
	 */
	private void centerOnScreen()
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screen = toolkit.getScreenSize();
		Dimension size = getSize();

		// Slightly above the true center
		setLocation(((screen.width - size.width) / 2), ((screen.height - size.height) / 3));
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so callers need no catch block.
	 */
	private static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * createComponents
	 * 
	 * Creates the different components needed on the dialog
	 */
	private void createComponents()
	{
		// Create the labels
		messageLabel = new WrappedLabel(messageText);
		// Both labels wrap at the same fixed width, so message and details line up.
		messageLabel.setWidth(308);

		detailLabel = new WrappedLabel(detailText);
		detailLabel.setWidth(308);

		// The icon
		warningIcon = new ImageCanvas();
		Toolkit tk = Toolkit.getDefaultToolkit();
		// Looked up once and cached in a static field shared by every dialog.
		if (resourceAnchorClass == null)
			resourceAnchorClass = classForName("__resourceanchor");
		Image icon = tk.getImage(resourceAnchorClass.getResource("com/zerog/util/images/Warn.gif"));
		warningIcon.setImage(icon);

		// Create the default button
		defaultButton = new Button(defaultButtonLabel);

		// Create the cancel button
		cancelButton = new Button(cancelButtonLabel);

		// Create the details button
		detailsButton = new Button(detailsButtonLabel);

		// If this is a windows platform, use a bolded font for the message
		if (osType == 0)
		{
			// Only osType 0 gets a bold message; Macintosh and Unix use plain.
			messageLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		else
		{
			messageLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		}

		// Shrink the font for the detail label a couple points
		detailLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));

		// Use the platform's standard background color and text color
		setBackground(SystemColor.control);
		setForeground(SystemColor.textText);
	}

	/**
	 * getLastButtonPressed
	 * 
	 * Returns the identifier of the last dialog button pressed:
	 * 
	 *    0 -- No button pressed.
	 *    1 -- Default button pressed ('OK', Etc...)
	 *    2 -- Cancel button pressed.
 	 *    3 -- Details... button pressed.
   	 * 
	 */
	public int getLastButtonPressed()
	{
		return lastButton;
	}

	/**
	 * layoutComponents
	 * 
	 * Lays out the components of the dialog
	 */
	private void layoutComponents()
	{
		final int INSET = 15;

		LayoutHelper helper = new LayoutHelper();

		// Row 0: The icon and the message label
		helper.addComponent(warningIcon, 0, 0, 1, 3, GridBagConstraints.NONE, new Insets(INSET, INSET, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 1.0);
		// Spans columns 1 to 3 beside the icon; weightx 1.0 gives it the extra width.
		helper.addComponent(messageLabel, 1, 0, 3, 1, GridBagConstraints.HORIZONTAL, new Insets(INSET, INSET, 0, INSET), GridBagConstraints.NORTHWEST, 1.0, 0.0);

		// Row 1: The detail label
		helper.addComponent(detailLabel, 1, 1, 3, 1, GridBagConstraints.HORIZONTAL, new Insets(7, INSET, INSET, INSET), GridBagConstraints.NORTHWEST, 1.0, 1.0);

		// Last row: The details button and the panel with the other buttons

		// The message details button (Details...)
		helper.addComponent(detailsButton, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, INSET, INSET, 0), GridBagConstraints.SOUTHWEST, 1.0, 0.00);
		// Hidden until setDetailsButtonVisible(true).
		detailsButton.setVisible(false);

		// A panel to contain all of the buttons
		Panel buttonPanel = new Panel();

		// Allocate the grid layout with 2 columns and horizontal spacing of 10 pixels
		GridLayout buttonsLayout = new GridLayout(1, 2);
		// Cancel is added first, so the default button sits on the right.
		buttonsLayout.setHgap(10);
		buttonPanel.setLayout(buttonsLayout);

		// The Cancel button
		buttonPanel.add(cancelButton);
		// Hidden by default; a dialog shows only the default button unless
		// setCancelButtonVisible(true) is called.
		cancelButton.setVisible(false);

		// The default button
		buttonPanel.add(defaultButton);

		// Add the button panel
		helper.addComponent(buttonPanel, 2, 2, 2, 1, GridBagConstraints.NONE, new Insets(0, 10, INSET, INSET), GridBagConstraints.SOUTHEAST, 0.0, 0.0);

		// pack() must follow add() so the fixed, non-resizable size fits the components.
		add(helper);

		// Request an optimal size for all the components
		pack();

		// Don't allow the user to resize the dialog
		setResizable(false);
	}

	/**
	 * setCancelButtonLabel
	 * 
	 * Sets the label of the cancel button to the text specified. 
	 */
	public void setCancelButtonLabel(String cancel)
	{
		cancelButton.setLabel(cancel);
	}

	/**
	 * setCancelButtonVisible
	 *
	 * Determines whether the cancel button is visible
	 */
	public void setCancelButtonVisible(boolean vis)
	{
		cancelButton.setVisible(vis);
	}

	/**
	 * setDefaultButtonLabel
	 * 
	 * Sets the label of the default button to be the text supplied
	 */
	public void setDefaultButtonLabel(String label)
	{
		defaultButton.setLabel(label);
	}

	/**
	 * setDetailsButtonLabel
	 * 
	 * Sets the label of the details button to be the text supplied
	 */
	public void setDetailsButtonLabel(String details)
	{
		detailsButton.setLabel(details);
	}

	/**
	 * setDetailsButtonVisible
	 *
	 * Determines whether the details button is visible
	 */
	public void setDetailsButtonVisible(boolean vis)
	{
		detailsButton.setVisible(vis);
	}

	/**
	 * Centers first, then makes the default button visible and focused, registers the dialog's
	 * listeners, and blocks in super.show().
	 */
	public void show()
	{
		if (centerOnScreen)
			centerOnScreen();

		// Show the dialog
		defaultButton.setVisible(true);
		defaultButton.requestFocus();

		addButtonListeners();

		super.show();
	}
}
