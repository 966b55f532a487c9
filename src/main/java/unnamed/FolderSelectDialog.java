package unnamed;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;

/**
 * A dialog for selecting a folder, with support for creating
 * new folders.
 *
 */
public class FolderSelectDialog extends FolderSelectDialog2 
{

	/**
	 * A marker used to create folders
	 */
	public static String createLabel = StringResources.getMessage("FolderSelectDialog.createStr");
	
	/**
	 * A marker used to name folders
	 */
	public static String nameLabel = StringResources.getMessage("FolderSelectDialog.nameStr");
	
	/**
	 * A button that opens the new folder dialog
	 */
	public ImageButton newFolderButton;
	
	
	/**
	 * Guards against re-entrant handling of a typed path
	 */
	public boolean handlingPath = false;
	
	public String baseLabel;
	
	/**
	 * Starts at the default directory. ancestorPaths updates it, and the caller reads it once the
	 * dialog is approved.
	 */
	public String currentPath = FolderPrefs.getDefaultDirectory();
	
	/**
	 * Constructs an FolderSelectDialog with the applicaton's main frame and given title
	 */
	public FolderSelectDialog(Frame parent, String title, String label) 
	{
		super(parent, title);
		baseLabel = label;
		// Components must exist before layout places them. Listeners attach afterwards, so they
		// bind to the final components.
		buildComponents();
		layoutComponents();
		addListeners();
		// Buttons are refreshed after going home, so their state reflects the starting folder.
		goHome();
		updateButtons();		
	}

	/**
	 * The create folder label may be used outside the class
	 */
	public static String getCreateLabel() 
	{
		return createLabel;
	}
	
	/**
	 * The name folder label may be used outside the class
	 */
	public static String getNameLabel() 
	{
		return nameLabel;
	}

	/**
	 * Sets the state in response to the user action.  If the user enters a path
	 * that is not a folder, offer to create it.  If they select a folder,
	 * make it the current folder.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// The superclass handles the event first. The branches below add this dialog's own
		// behaviour.
		super.actionPerformed(e);

		// Menu events need no further handling here.
		if (!(e.getSource() instanceof MenuItem))
		{
			Component source = (Component) e.getSource();
			// Pressing Enter in the path field opens an existing folder. Otherwise it offers to
			// create the typed path.
			if (source == pathField)
			{
				String path = pathField.getText();
				File file = new ZgFile(path);

				if (file != null && file.isDirectory())
					setCurrentFolder(file);
				else if (!handlingPath)
				{
					// this file is not a folder, so show the create folder dialog
					handlingPath = true;
					showNewFolderDialog(path);
					handlingPath = false;
				}
			}
			else if (source == fileList)
			{
				//check for a selected folder on single click, 
				//reset current folder and path if it is
				File file = fileList.getSelectedFile();
				if (file != null && file.isDirectory()) 
					setCurrentFolder(file);
			}
			else if (source == newFolderButton)
			{
				// create the new folder inside the current folder
				showNewFolderDialog(super.selectedFolder.getAbsolutePath());
			}
		}
			
		// Buttons are refreshed after every action, menu events included.
		updateButtons();
	}
	
	/**
	 * Add listeners to all the editable components.
	 */
	public void addListeners()
	{		
		super.addListeners();
		newFolderButton.addActionListener(this);
	}
	
	/**
	 * Shows a dialog that is used to name a new folder
	 */
	private void showNewFolderDialog(String path)
	{
		// The dialog is modal, so show() returns only after it hides itself. dispose() then
		// releases it.
		NewFolderDialog newFolderDialog = new NewFolderDialog((Frame) getParent(), path);
		newFolderDialog.pack();
		newFolderDialog.show();
		newFolderDialog.dispose();
	}
	
	/**
	 * Builds the sub-components so that they may be laid out in the dialog
	 */
	public void buildComponents() 
	{
		super.buildComponents();
		
		// Replaces the path field the superclass built. addListeners runs later, so listeners
		// attach to this field.
		pathField = new CommitTextField(30);

		Image newUp = FileUtil.loadImage("com/zerog/ia/installer/images/dirNewUp.gif");
		Image newDown = FileUtil.loadImage("com/zerog/ia/installer/images/dirNewDown.gif");

		newFolderButton = new ImageButton(newUp, newDown, newUp, newUp);
		
		// Scroll bars are always shown. Each unit step scrolls 18 pixels.
		listScroll = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
		fileList = new FolderListCanvas(null, false, true, listScroll);
		listScroll.setSize(300, 200);
		listScroll.setBackground(Color.white);
		listScroll.add(fileList);
		listScroll.getVAdjustable().setUnitIncrement(18);
		// The label shows only the base text until a folder is chosen.
		listLabel = new LabelComponent(baseLabel);
	}

	/**
	 * The currentPath's getter method
	 * @return the result of getCurrentPath()
	 */
	public String getCurrentPath()
	{
		return currentPath;
	}
	/**
	 * This dialog does not record files, so if a user clicks on a file,
	 * fall back to the base folder.
	 */
	public void itemStateChanged(ItemEvent e) 
	{
		Component source = (Component) e.getSource();
		
		if (source == fileList)
		{
			File file = fileList.getSelectedFile();
			if (file == null || !file.isDirectory()) { // not a dir,
				// Selecting a file instead of a folder restores the label to the current folder
				// and clears the selection.
				ancestorPaths(super.selectedFolder); // reset folder
				fileList.setSelectedIndex(-1); // and deselect
			}
			else // is a dir, so reset folder
				ancestorPaths(file);
		}
		updateButtons();
	}
	

	/**
	 * Layout the subcomponents - if this assumption changes then 
	 * move the extra buttons to a custom container
	 */
	public void layoutComponents()
	{
		super.layoutComponents();
		
		// The new-folder panel sits in row 0, the list in row 1 and the buttons in row 2. Only the
		// list has vertical weight, so it takes any extra height.
		pathLayout.addComponent(newFolderButton, 5, 0, 1, 1, GridBagConstraints.NONE, new Insets(5,5,5,5), GridBagConstraints.CENTER, 0, 0);
		rootLayout.addComponent(pathLayout, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), GridBagConstraints.CENTER, 1, 0);
		rootLayout.addComponent(listScroll, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 1);
		rootLayout.addComponent(buttonLayout, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), GridBagConstraints.CENTER, 1, 0);	
		add(rootLayout);
	}
	
	/**
	 * Records the folder as the current path and shows its
	 * name in the status label.
	 */
	public void ancestorPaths(File file) 
	{
		// This is the path selectFolder hands back. When the base name is empty, the label shows
		// the full path instead.
		currentPath = normalizePath(file.getAbsolutePath());
		
		String label = ZgFile.getBaseName(file);
		if (label.length() == 0)
			label = normalizePath(file.getAbsolutePath());
		
		listLabel.setText(baseLabel + " " + label);
		listLabel.repaint();
	}
	
	/**
	 * When the folder changes, 	unselect any set element
	 * @param file the actual file object selected
	 */
	public void onFolderChanged(File file) 
	{
		// An index of -1 clears any selection left over from the previous folder.
		fileList.select(-1);
	}
	
	/**
	 * Inner class for selection of a new file name.
	 */
	class NewFolderDialog extends BaseDialog implements ActionListener 
	{
		// used to collect the keyboard path
		public GridPanel layout;
		public GridBagConstraints constraints;
		public LabelComponent nameLabel;
		public CommitTextField pathField;
		public Button okButton, cancelButton;
		public boolean created;
		public final FolderSelectDialog owner;
		
		public NewFolderDialog(Frame parent, String path) 
		{
			// The final true makes the dialog modal.
			super(parent, FolderSelectDialog.getCreateLabel(), true);
			owner = FolderSelectDialog.this;
			created = false;
			
			createFields(path);
			layoutFields();
			addListeners();
		}
		
		/**
		 * Respond to user actions
		 */
		public void actionPerformed(ActionEvent e) 
		{
			Component source = (Component) e.getSource();
			
			if (source == pathField || source == okButton)
			{
				File file = new ZgFile(pathField.getText());
				// mkdirs also creates any missing parent folders.
				file.mkdirs();
				owner.setCurrentFolder(file);
			}
			// Every action closes the dialog, including Cancel. Only OK and Enter create a folder.
			hide();
		}
		
		private void addListeners()
		{
			pathField.addActionListener(this);
			cancelButton.addActionListener(this);			
			okButton.addActionListener(this);
		}
		
		private void createFields(String selectedPath)
		{
			layout = new GridPanel();
			constraints = layout.constraints;
			
			nameLabel = new LabelComponent(FolderSelectDialog.getNameLabel());
			pathField = new CommitTextField(selectedPath, 30);
			
			cancelButton = new Button(FolderSelectDialog2.cancelText);
			okButton = new Button(FolderSelectDialog2.okText);
		}
		
		private void layoutFields()
		{
			layout.addComponent(nameLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
			// The path field spans two columns, above the Cancel and OK buttons.
			layout.addComponent(pathField, 1, 0, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 0);
			layout.addComponent(cancelButton, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
			layout.addComponent(okButton, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
			
			add(layout);
			// Focus goes to the path field so the name can be typed at once.
			pathField.requestFocus();
		}
	}
}
