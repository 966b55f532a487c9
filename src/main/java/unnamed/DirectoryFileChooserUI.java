/*
 * Swing file-chooser UI that lets the user browse a directory, build a separate list of files to
 * add, and then approve that list. installComponents stacks a look-in combo with up and
 * home/desktop buttons, the directory's file list, an Add/Add All/Remove row, the added-files list
 * and a Cancel/approve row. The add and remove actions delegate to the chooser cast to
 * FileChooser. updateButtons re-derives which buttons are enabled after each selection, click or
 * action. A property-change listener keeps the list selection, look-in combo and approve button in
 * step with the chooser, while look-and-feel flags read once at class load choose among Mac, Motif
 * and default icons, combo models and renderers.
 */
package unnamed;

import com.apple.mrj.MRJFileUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Relies on the inherited install order, in which installIcons and installStrings have set icons
 * and strings before installComponents reads them.
 */
public class DirectoryFileChooserUI extends BasicFileChooserUI {
    /**
     * Lists the current directory and its ancestors; choosing an entry navigates there through
     * directoryAction.
     */
    public JComboBox lookInCombo;
    /**
     * Holds either a DefaultComboBoxModel rebuilt from scratch on every directory change (Mac look
     * and feel) or a DirectoryComboBoxModel updated in place; the property listener tests which
     * one it holds to decide how to refresh.
     */
    public ComboBoxModel directoryModel;
    public Action directoryAction = new DirectoryComboBoxAction();

    /**
     * True only while reloadDirectoryCombo is filling a fresh model.
     */
    public boolean loadingDirectories = false;

    /**
     * Set true around reloadDirectoryCombo by the directory-change branch of the property
     * listener.
     */
    public boolean comboRebuilding = false;

    /**
     * Created lazily by addToDirectoryCombo with the Motif computer icon or the Mac desktop icon,
     * then relabelled with the top-level folder name on each rebuild.
     */
    public JLabel rootLabel;

    /**
     * These three flags are computed once, when the class loads, from the look and feel and
     * os.name current at that moment, so a later look-and-feel switch does not change them. The
     * text "mac" or "motif" is matched anywhere in the lower-cased string.
     */
    public static boolean macLookAndFeel = UIManager.getLookAndFeel().toString().toLowerCase().indexOf("mac") != -1;
    public static boolean motifLookAndFeel = UIManager.getLookAndFeel().toString().toLowerCase().indexOf("motif") != -1;
    public static boolean macOperatingSystem = System.getProperty("os.name").toLowerCase().indexOf("mac") != -1;

    // Text input for filename
    public JTextField fileNameField;

    /**
     * Shows the contents of the chooser's current directory and is backed by the inherited
     * directory model.
     */
    public JList fileList;

    /**
     * Backing model of addedFilesList: the files chosen so far, on which the approve button's
     * enabled state depends.
     */
    public FileListModel addedFilesModel;

    public JList addedFilesList;

    /**
     * Created in installComponents; updateButtons and uninstallUI dereference them, so they must
     * exist by then.
     */
    public JButton approveButton;
    public JButton cancelButton;
    public JButton addButton;
    public JButton addAllButton;
    public JButton removeButton;

    public JPanel contentPanel = null;

    /**
     * Rigid-area sizes used as spacers in the box layouts: 10 px and 25 px horizontally, 10 px
     * vertically.
     */
    public final static Dimension horizontalGap = new Dimension(10, 1);

    public final static Dimension wideGap = new Dimension(25, 1);

    public final static Dimension verticalGap = new Dimension(1, 10);

    /**
     * Margin for the icon-only navigation buttons, so that each button fits tightly around its
     * icon.
     */
    public final static Insets zeroInsets = new Insets(0, 0, 0, 0);

    /**
     * Sizes reported by getPreferredSize and getMinimumSize; the list minimum is applied to both
     * list panels.
     */
    public static int defaultWidth = 500;
    public static int defaultHeight = 400;
    public static Dimension defaultSize = new Dimension(defaultWidth, defaultHeight);

    public static int minimumWidth = 400;
    public static int minimumHeight = 400;
    public static Dimension minimumSize = new Dimension(minimumWidth, minimumHeight);

    public static int listWidth = 400;
    public static int listHeight = 100;
    public static Dimension listMinimumSize = new Dimension(listWidth, listHeight);

    public int lookInMnemonic = 0;							// Mnemonic to find lookin
    public String lookInText = null;						// Label to display before combo
    public String upFolderToolTip = null;					// Tooltip for up button
    public String upFolderAccessibleName = null;			// Accessible name of up button
    public String homeFolderToolTip = null;				// Tooltip for home button
    public String homeFolderAccessibleName = null;			// Accessible name of home button
    public String desktopToolTip = null;					// Tooltip for desktop button
    public String desktopAccessibleName = null;			// Accessible name of desktop button
    public String desktopName = "Desktop";					// Name shown for the root directory on Mac
    /**
     * Each icon is loaded at construction from a class-path resource resolved relative to
     * resourceAnchorClass; the first of these initializers loads that class through classForName,
     * and the later ones reuse it.
     */
    public Icon macUpFolderIcon = new ImageIcon((resourceAnchorClass != null ? resourceAnchorClass : (resourceAnchorClass = classForName("__resourceanchor")))
            .getResource("com/zerog/ia/designer/images/mac/upFolder.gif"));
    public Icon macDesktopIcon = new ImageIcon((resourceAnchorClass != null ? resourceAnchorClass : (resourceAnchorClass = classForName("__resourceanchor")))
            .getResource("com/zerog/ia/designer/images/mac/Desktop.gif"));
    public Icon macHardDriveIcon = new ImageIcon((resourceAnchorClass != null ? resourceAnchorClass : (resourceAnchorClass = classForName("__resourceanchor")))
            .getResource("com/zerog/ia/designer/images/mac/HardDrive.gif"));
    public Icon motifUpFolderIcon = new ImageIcon((resourceAnchorClass != null ? resourceAnchorClass : (resourceAnchorClass = classForName("__resourceanchor")))
            .getResource("com/zerog/ia/designer/images/motif/upFolder.gif"));
    public Icon motifHomeFolderIcon = new ImageIcon((resourceAnchorClass != null ? resourceAnchorClass : (resourceAnchorClass = classForName("__resourceanchor")))
            .getResource("com/zerog/ia/designer/images/motif/homeFolder.gif"));
    public Icon folderGhostIcon = new ImageIcon((resourceAnchorClass != null ? resourceAnchorClass : (resourceAnchorClass = classForName("__resourceanchor")))
            .getResource("com/zerog/ia/designer/images/folderGhost.gif"));
    public Icon fileGrayIcon = new ImageIcon((resourceAnchorClass != null ? resourceAnchorClass : (resourceAnchorClass = classForName("__resourceanchor")))
            .getResource("com/zerog/ia/installer/images/FileGrayIcon.gif"));
    public Icon motifComputerIcon = new ImageIcon((resourceAnchorClass != null ? resourceAnchorClass : (resourceAnchorClass = classForName("__resourceanchor")))
            .getResource("com/zerog/ia/designer/images/motif/computer.gif"));

    /**
     * Static, so assigning one changes the text for every chooser installed afterwards;
     * installComponents reads these when building the list labels and the middle button row.
     */
    public static String localFilesystemLabel = "Local Filesystem View:";
    public static String filesToAddLabel = "Files To Add:";
    public static String addText = "Add";
    public static String addToolTip = "Adds the selected file to the file list";
    public static String addAllText = "Add All";
    public static String addAllToolTip = "Adds all the files to the file list";
    public static String removeText = "Remove";
    public static String removeToolTip = "Removes the selected file from the file list";

    /**
     * Kept as single instances so that uninstallUI removes exactly the listeners that
     * installComponents added.
     */
    public Action approveSelectionAction = new MyApproveSelectionAction();
    public Action addFilesAction = new AddFilesSelectionAction();
    public Action addAllFilesAction = new AddAllFilesSelectionAction();
    public Action removeFilesAction = new RemoveFilesSelectionAction();
    public Action parentDirectoryAction = new ChangeToParentDirectoryAction();


    public DirectoryFileChooserUI(JFileChooser b) {
        super(b);
    }

    /**
     * Returns the default button
     */
    public JButton getApproveButton(JFileChooser fc) {
        // Returns the button built in installComponents, or null before that.
        return approveButton;
    }

    /**
     * Returns the action that approves the selection.
     */
    public Action getMyApproveSelectionAction() {
        return approveSelectionAction;
    }

    /**
     * Returns an action to change to the parent directory
     */
    public Action getChangeToParentDirectoryAction() {
        return parentDirectoryAction;
    }

    public Action getAddFilesAction() {
        return addFilesAction;
    }

    public Action getAddAllFilesAction() {
        return addAllFilesAction;
    }

    public Action getRemoveFilesAction() {
        return removeFilesAction;
    }

    /**
     * Fixed sizes that do not depend on the component: 400x400 minimum, 500x400 preferred,
     * unbounded maximum.
     */
    public Dimension getMinimumSize(JComponent c) {
        return minimumSize;
    }

    public Dimension getPreferredSize(JComponent c) {
        return defaultSize;
    }

    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Yields null while fileNameField is null; setFileName likewise does nothing in that case.
     */
    public String getFileName() {
        String s = null;
        if (fileNameField != null) {
            s = fileNameField.getText();
        }
        return s;
    }

    public void setFileName(String filename) {
        if (fileNameField != null) {
            fileNameField.setText(filename);
        }
    }

    /**
     * Appends currentDirectory and then, by recursing on each parent, every ancestor, so the model
     * runs from the deepest folder to the root. For /a/b it adds /a/b, then /a, then /; because
     * the parent of /a is "/", it sets rootLabel's text to "a". A path ending with the name of the
     * desktop folder found by MRJFileUtils is replaced by "/", and any exception from that lookup
     * leaves the path unchanged. Expects directoryModel to be a DefaultComboBoxModel.
     */
    public void addToDirectoryCombo(File currentDirectory) {
        if (currentDirectory != null) {
            String curDirName = null;
            try {
                curDirName = MRJFileUtils.findFolder(MRJFileUtils.kDesktopFolderType).getName();
                if (currentDirectory.toString().endsWith(curDirName)) {
                    currentDirectory = new File("/");
                }
            } catch (Exception e) {
            }
        }
        ((DefaultComboBoxModel) directoryModel).addElement(currentDirectory);
        String parent = currentDirectory.getParent();
        if (parent != null) {
            addToDirectoryCombo(new File(parent));
            // Only a direct child of the root, that is, a top-level folder, relabels rootLabel,
            // which is built once and then reused.
            if (parent.equals("/")) {
                if (rootLabel == null && motifLookAndFeel) {
                    rootLabel = new JLabel(motifComputerIcon);
                } else if (rootLabel == null) {
                    rootLabel = new JLabel(macDesktopIcon);
                }
                rootLabel.setText(currentDirectory.toString().substring(1));
            }
        }
    }

    /**
     * Reacts to chooser property changes; each branch refreshes the part of the UI that shows the
     * changed property.
     */
    public PropertyChangeListener createPropertyChangeListener(JFileChooser fc) {
        return new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
                    File f = (File) e.getNewValue();
                    // A null selection leaves the name field and the list unchanged.
                    if (f != null) {
                        setFileName(getFileChooser().getName(f));
                        // Selects and scrolls to the file only if the current directory listing
                        // contains it.
                        if (getModel().contains(f)) {
                            getFileList().setSelectedIndex(getModel().indexOf(e.getNewValue()));
                            getFileList().ensureIndexIsVisible(getFileList().getSelectedIndex());
                        }
                    }
                } else if (prop.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY)) {
                    // Icons and selection belong to the old directory, so both are dropped before
                    // the combo is refreshed.
                    clearIconCache();
                    getFileList().clearSelection();

                    // Rebuild the directory combo for the new directory
                    if (getDirectoryModel(DirectoryFileChooserUI.this) instanceof DefaultComboBoxModel) {
                        // This branch runs for a DefaultComboBoxModel (Mac mode) and rebuilds it
                        // wholesale with comboRebuilding set around the rebuild; the other branch
                        // splices the new path into the DirectoryComboBoxModel in place.
                        setComboRebuilding(DirectoryFileChooserUI.this, true);
                        reloadDirectoryCombo();
                        setComboRebuilding(DirectoryFileChooserUI.this, false);
                    } else {
                        File currentDirectory = getFileChooser().getCurrentDirectory();
                        if (currentDirectory != null) {
                            ((DirectoryComboBoxModel) getDirectoryModel(DirectoryFileChooserUI.this)).loadDirectory(currentDirectory);
                        }
                    }
                } else if (prop.equals(JFileChooser.FILE_SELECTION_MODE_CHANGED_PROPERTY)) {
                    clearIconCache();
                    getFileList().clearSelection();
                } else if (prop == JFileChooser.ACCESSORY_CHANGED_PROPERTY) {
                    // The old accessory is removed before the new one is added, so the accessory
                    // panel's center holds at most one component.
                    if (getAccessoryPanel() != null) {
                        if (e.getOldValue() != null) {
                            getAccessoryPanel().remove((JComponent) e.getOldValue());
                        }
                        JComponent accessory = (JComponent) e.getNewValue();
                        if (accessory != null) {
                            getAccessoryPanel().add(accessory, BorderLayout.CENTER);
                        }
                    }
                } else if (prop == JFileChooser.APPROVE_BUTTON_TEXT_CHANGED_PROPERTY
                        || prop == JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY) {
                    // Text, tooltip and mnemonic all derive from the dialog type, so any of these
                    // property changes refreshes all three on the approve button.
                    JFileChooser chooser = getFileChooser();
                    getApproveButtonField(DirectoryFileChooserUI.this).setText(getApproveButtonText(chooser));
                    getApproveButtonField(DirectoryFileChooserUI.this).setToolTipText(getApproveButtonToolTipText(chooser));
                    getApproveButtonField(DirectoryFileChooserUI.this).setMnemonic(getApproveButtonMnemonic(chooser));
                } else if (prop.equals(JFileChooser.APPROVE_BUTTON_MNEMONIC_CHANGED_PROPERTY)) {
                    getApproveButtonField(DirectoryFileChooserUI.this).setMnemonic(getApproveButtonMnemonic(getFileChooser()));
                }
            }
        };
    }

    /**
     * Returns a new DirectoryComboBoxModel that
     * is used as the data model for a combo box
     * that shows the current directory and parents
     */
    public DirectoryComboBoxModel createDirectoryComboBoxModel(JFileChooser fc) {
        return new DirectoryComboBoxModel();
    }

    /**
     * Returns a DirectoryComboBoxRenderer
     * that renders each path element in
     * the directory combo box
     */
    public DirectoryComboBoxRenderer createDirectoryComboBoxRenderer(JFileChooser fc) {
        return new DirectoryComboBoxRenderer();
    }

    /**
     * Factories for the file-list mouse listeners; createList installs both, and each listener
     * acts only on its own click count.
     */
    public MouseListener createSingleClickListener(JFileChooser fc, JList list) {
        return new SingleClickListener(list);
    }

    public MouseListener createDoubleClickListener(JFileChooser fc, JList list) {
        return new DoubleClickListener(list);
    }

    /**
     * The list shares the inherited directory model, so the chooser's rescans appear here
     * directly; each selection change re-runs updateButtons.
     */
    public JPanel createList(JFileChooser fc) {
        JPanel p = new JPanel(new BorderLayout());

        // actual list
        fileList = new JList();
        fileList.setCellRenderer(new FileRenderer());
        fileList.setModel(getModel());
        fileList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });
        fileList.addMouseListener(createSingleClickListener(fc, fileList));
        fileList.addMouseListener(createDoubleClickListener(fc, fileList));

        JScrollPane sp = new JScrollPane(fileList);
        p.add(sp, BorderLayout.CENTER);

        return p;
    }

    /**
     * Enables approve only when at least one file has been added, and enables remove only when the
     * added list has a selected, non-null entry. With no added list, both buttons are disabled.
     * Assumes approveButton and removeButton already exist.
     */
    public void updateButtons() {
        if (addedFilesList != null) {
            ListModel model = addedFilesList.getModel();
            if (model.getSize() == 0) {
                approveButton.setEnabled(false);
            } else {
                approveButton.setEnabled(true);
            }
            if (addedFilesList.getSelectedIndex() < 0 || addedFilesList.getSelectedValue() == null) {
                removeButton.setEnabled(false);
            } else {
                removeButton.setEnabled(true);
            }
        } else {
            approveButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
    }

    /**
     * Only scrolls, and does nothing if the file is not in the current directory listing.
     */
    public void ensureFileIsVisible(JFileChooser fc, File f) {
        if (getModel().contains(f)) {
            fileList.ensureIndexIsVisible(getModel().indexOf(f));
        }
    }

    /**
     * Rescans the files of the current directory.
     *
     * @param fc the file chooser to be updated
     */
    public void rescanCurrentDirectory(final JFileChooser fc) {
        // Invalidating before validating forces the inherited directory model to reload the
        // directory instead of keeping its cached listing.
        getModel().invalidateFileCache();
        getModel().validateFileCache();
    }

    /**
     * Replaces the model rather than clearing it, then hands the filled model to the combo.
     */
    public void reloadDirectoryCombo() {
        directoryModel = new DefaultComboBoxModel();
        File currentDirectory = getFileChooser().getCurrentDirectory();
        loadingDirectories = true;
        addToDirectoryCombo(currentDirectory);
        loadingDirectories = false;
        lookInCombo.setModel(directoryModel);
    }

    /**
     * Builds the UI top to bottom in a vertical box: the look-in row, the directory list, the
     * Add/Add All/Remove row, the added-files list and the Cancel/approve row, separated by
     * vertical rigid areas. It ends with updateButtons, so approve and remove start disabled while
     * the added list is empty.
     */
    public void installComponents(JFileChooser fc) {
        fc.setLayout(new BoxLayout(fc, BoxLayout.Y_AXIS));
        fc.add(Box.createRigidArea(verticalGap));

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        fc.add(panel);
        fc.add(Box.createRigidArea(verticalGap));

        if (lookInText == null) {
            lookInText = "Look In:";    // no text provided in lang properties file, so hard-code it here
        }
        JLabel l = new JLabel(lookInText);
        l.setDisplayedMnemonic(lookInMnemonic);
        l.setAlignmentX(Component.LEFT_ALIGNMENT);
        l.setAlignmentY(Component.CENTER_ALIGNMENT);
        panel.add(Box.createRigidArea(horizontalGap));
        panel.add(l);
        panel.add(Box.createRigidArea(wideGap));

        lookInCombo = new JComboBox();
        lookInCombo.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
        l.setLabelFor(lookInCombo);

        // In Mac mode the combo starts with an empty model, which reloadDirectoryCombo fills on
        // directory changes. Otherwise the model loads the current directory itself when it is
        // created.
        if (macLookAndFeel) {
            directoryModel = new DefaultComboBoxModel();
        } else {
            directoryModel = createDirectoryComboBoxModel(fc);
        }
        lookInCombo.setModel(directoryModel);
        lookInCombo.addActionListener(directoryAction);
        lookInCombo.setRenderer(createDirectoryComboBoxRenderer(fc));

        lookInCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        lookInCombo.setAlignmentY(Component.CENTER_ALIGNMENT);
        panel.add(lookInCombo);
        panel.add(Box.createRigidArea(horizontalGap));

        // upFolderIcon comes from installIcons, which picks the Mac, Motif or UIManager icon.
        JButton b = new JButton(upFolderIcon);
        b.setToolTipText(upFolderToolTip);
        b.getAccessibleContext().setAccessibleName(upFolderAccessibleName);
        b.setAlignmentX(Component.LEFT_ALIGNMENT);
        b.setAlignmentY(Component.CENTER_ALIGNMENT);
        b.setMargin(zeroInsets);
        b.addActionListener(getChangeToParentDirectoryAction());
        panel.add(b);
        panel.add(Box.createRigidArea(horizontalGap));

        // The second button goes to the home folder except in Mac mode, where it shows the desktop
        // icon and jumps to "/", the folder the combo labels with desktopName.
        if (!macLookAndFeel) {

            b = new JButton(homeFolderIcon);
            b.setToolTipText(homeFolderToolTip);
            b.getAccessibleContext().setAccessibleName(homeFolderAccessibleName);
            b.addActionListener(getGoHomeAction());
        } else {
            b = new JButton(macDesktopIcon);
            b.setToolTipText(desktopToolTip);
            b.getAccessibleContext().setAccessibleName(desktopAccessibleName);
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    getFileChooser().setCurrentDirectory(new File("/"));
                }
            });
        }
        b.setAlignmentX(Component.LEFT_ALIGNMENT);
        b.setAlignmentY(Component.CENTER_ALIGNMENT);
        b.setMargin(zeroInsets);
        panel.add(b);

        panel.add(Box.createRigidArea(horizontalGap));

        panel = new JPanel(new BorderLayout());
        fc.add(panel);
        panel.add(new JLabel(localFilesystemLabel), BorderLayout.NORTH);
        JComponent fileListPanel = createList(fc);
        fileListPanel.setMinimumSize(listMinimumSize);
        panel.add(fileListPanel, BorderLayout.CENTER);

        fc.add(Box.createRigidArea(verticalGap));
        panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        fc.add(panel);
        // The three list buttons share a 90 px width and the Add button's natural height, so they
        // line up in the centered flow row.
        addButton = new AddButton(addText);
        buttonHeight = addButton.getPreferredSize().height;
        addButton.setPreferredSize(new Dimension(90, buttonHeight));
        addButton.setToolTipText(addToolTip);
        addButton.addActionListener(getAddFilesAction());
        panel.add(addButton);
        addAllButton = new AddAllButton(addAllText);
        addAllButton.setPreferredSize(new Dimension(90, buttonHeight));
        addAllButton.setToolTipText(addAllToolTip);
        addAllButton.addActionListener(getAddAllFilesAction());
        panel.add(addAllButton);
        removeButton = new RemoveButton(removeText);
        removeButton.setPreferredSize(new Dimension(90, buttonHeight));
        removeButton.setToolTipText(removeToolTip);
        removeButton.addActionListener(getRemoveFilesAction());
        panel.add(removeButton);

        panel = new JPanel(new BorderLayout());
        fc.add(panel);
        panel.add(new JLabel(filesToAddLabel), BorderLayout.NORTH);

        // The added-files model receives the chooser so that it can rescan the current directory
        // whenever its own contents change.
        addedFilesModel = new FileListModel(fc);
        addedFilesList = new JList(addedFilesModel);
        addedFilesList.setCellRenderer(new FileListCellRenderer());
        addedFilesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addedFilesList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });
        JScrollPane sp = new JScrollPane(addedFilesList);
        panel.add(sp, BorderLayout.CENTER);
        panel.setMinimumSize(listMinimumSize);

        fc.add(Box.createRigidArea(verticalGap));

        panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        fc.add(panel);

        // buttonHeight is re-measured from the Cancel button, so the 75 px Cancel and approve
        // buttons share that height.
        cancelButton = new CancelButton(cancelButtonText);
        buttonHeight = cancelButton.getPreferredSize().height;
        cancelButton.setPreferredSize(new Dimension(75, buttonHeight));
        cancelButton.setMnemonic(cancelButtonMnemonic);
        cancelButton.setToolTipText(cancelButtonToolTipText);
        cancelButton.addActionListener(getCancelSelectionAction());
        panel.add(cancelButton);

        approveButton = new ApproveButton(getApproveButtonText(fc));
        approveButton.setPreferredSize(new Dimension(75, buttonHeight));
        approveButton.setMnemonic(getApproveButtonMnemonic(fc));
        approveButton.addActionListener(getMyApproveSelectionAction());
        approveButton.setToolTipText(getApproveButtonToolTipText(fc));
        panel.add(approveButton);

        panel.add(Box.createRigidArea(new Dimension(0, 0)));
        // The trailing vertical gap is added only when os.name does not contain "mac".
        if (!macOperatingSystem) {
            fc.add(Box.createRigidArea(verticalGap));
        }

        updateButtons();
    }

    public int buttonHeight;

    /**
     * Filled by the icon initializers on first use and shared by all instances.
     */
    public static Class resourceAnchorClass;

    /**
     * Turns a missing class into NoClassDefFoundError, so the failure surfaces during construction
     * as an error rather than as a checked exception.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Reads labels from UIManager after the inherited strings are installed. Tooltips fall back to
     * fixed English text when a key is absent, while a missing look-in label is handled later, in
     * installComponents.
     */
    public void installStrings(JFileChooser fc) {
        super.installStrings(fc);

        lookInMnemonic = UIManager.getInt("FileChooser.lookInLabelMnemonic");
        lookInText = UIManager.getString("FileChooser.lookInLabelText");
        upFolderToolTip = UIManager.getString("FileChooser.upFolderToolTipText");
        if (upFolderToolTip == null) {
            upFolderToolTip = "Up One Folder";    // no text provided in lang properties file, so hard-code it here
        }
        upFolderAccessibleName = UIManager.getString("FileChooser.upFolderAccessibleName");
        homeFolderToolTip = UIManager.getString("FileChooser.homeFolderToolTipText");
        if (homeFolderToolTip == null) {
            homeFolderToolTip = "Home Directory";    // no text provided in lang properties file, so hard-code it here
        }
        homeFolderAccessibleName = UIManager.getString("FileChooser.homeFolderAccessibleName");
        desktopToolTip = "Desktop";
    }

    /**
     * Motif uses bundled icons for folders, files, computer, up and home. Mac and the default look
     * both use UIManager FileView icons; Mac then swaps in its bundled up icon and uses the
     * desktop icon as the home icon.
     */
    public void installIcons(JFileChooser fc) {
        // Install the appropriate icons depending on the look and feel
        if (motifLookAndFeel) {
            directoryIcon = folderGhostIcon;
            fileIcon = fileGrayIcon;
            computerIcon = motifComputerIcon;
            upFolderIcon = motifUpFolderIcon;
            homeFolderIcon = motifHomeFolderIcon;
        } else if (macLookAndFeel) {
            directoryIcon = UIManager.getIcon("FileView.directoryIcon");
            fileIcon = UIManager.getIcon("FileView.fileIcon");
            computerIcon = UIManager.getIcon("FileView.computerIcon");
            hardDriveIcon = UIManager.getIcon("FileView.hardDriveIcon");
            floppyDriveIcon = UIManager.getIcon("FileView.floppyDriveIcon");

            upFolderIcon = macUpFolderIcon;
            homeFolderIcon = macDesktopIcon;
        } else {
            directoryIcon = UIManager.getIcon("FileView.directoryIcon");
            fileIcon = UIManager.getIcon("FileView.fileIcon");
            computerIcon = UIManager.getIcon("FileView.computerIcon");
            hardDriveIcon = UIManager.getIcon("FileView.hardDriveIcon");
            floppyDriveIcon = UIManager.getIcon("FileView.floppyDriveIcon");

            upFolderIcon = UIManager.getIcon("FileChooser.upFolderIcon");
            homeFolderIcon = UIManager.getIcon("FileChooser.homeFolderIcon");
        }
    }

    /**
     * Returns null and ignores any input, because this UI keeps no directory-name text.
     */
    public String getDirectoryName() {
        return null;
    }

    public void setDirectoryName(String dirname) {
    }

    /**
     * Removes the listeners added in installComponents. This works because the getters return the
     * same action instances that were registered. Must run after installComponents, since the
     * buttons are dereferenced here.
     */
    public void uninstallUI(JComponent c) {
        // Remove listeners
        cancelButton.removeActionListener(getCancelSelectionAction());
        approveButton.removeActionListener(getMyApproveSelectionAction());
        addButton.removeActionListener(getAddFilesAction());
        addAllButton.removeActionListener(getAddAllFilesAction());
        removeButton.removeActionListener(getRemoveFilesAction());
        super.uninstallUI(c);
    }

    /**
     * Renders combo entries as an indented icon plus name, with per-look-and-feel substitutes for
     * the root and top-level folders.
     */
    class DirectoryComboBoxRenderer extends DefaultListCellRenderer {
        /**
         * One IndentIcon is reused for every cell and overwritten on each call; this works because
         * a renderer's output is painted before the next cell is rendered.
         */
        public IndentIcon indentIcon = new IndentIcon();

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            File file = (File) value;
            // A null entry, such as an empty selection, renders as blank text.
            if (file == null) {
                setText("");
                return this;
            }

            Icon icon = null;
            String fileName = getFileChooser().getName(file);
            boolean userFolder = false;
            // On Mac the root is shown under desktopName with the desktop icon.
            if (isMacLookAndFeel() && fileName.trim().equals("/")) {
                fileName = getDesktopName(DirectoryFileChooserUI.this);
                userFolder = true;
            }
            setText(fileName);

            // Figure out how much to indent
            int indent = 0;
            // Adds one step per ancestor: /home/u has the parents /home and /, giving indent 2 and
            // a 20 px shift. Index -1 is the combo's closed display, and Mac mode draws flat, so
            // both skip the count.
            if (!isMacLookAndFeel() && index != -1) {
                File parent = file;
                while (parent.getParent() != null) {
                    indent++;
                    parent = getFileChooser().getFileSystemView().createFileObject(parent.getParent());
                }
            }

            // Find the appropriate icon
            if (isMacLookAndFeel()) {
                if (userFolder) {
                    icon = getDesktopIcon(DirectoryFileChooserUI.this);
                } else {
                    // On Mac, folders directly under "/" get the hard-drive icon.
                    if (file.getParent().trim().equals("/")) {
                        icon = getHardDriveIcon(DirectoryFileChooserUI.this);
                    } else {
                        icon = getFileChooser().getIcon(file);
                    }
                }
            } else if (isMotifLookAndFeel()) {
                if (fileName.trim().equals("/")) {
                    icon = getComputerIcon(DirectoryFileChooserUI.this);
                } else {
                    icon = getFolderGhostIcon(DirectoryFileChooserUI.this);
                }
            } else {
                icon = getFileChooser().getIcon(file);
            }
            indentIcon.baseIcon = icon;
            indentIcon.indent = indent;
            setIcon(indentIcon);
            return this;
        }
    }

    // A few classes, actions, etc to make the directory combo box work -----
    class IndentIcon implements Icon {
        /**
         * Wraps baseIcon and shifts it right by 10 px per indent level; the reported width grows
         * by the same amount, so the text moves with the icon. baseIcon must be set before the
         * icon is measured or painted.
         */
        public Icon baseIcon = null;
        public int indent = 0;

        public int getIconHeight() {
            return baseIcon.getIconHeight();
        }

        public int getIconWidth() {
            return baseIcon.getIconWidth() + indent * 10;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            baseIcon.paintIcon(c, g, x + indent * 10, y);
        }
    }

    /**
     * Keeps the file-system roots permanently and splices the current directory's ancestor chain
     * in after the entry it descends from; clearInsertedDirectories removes the previous splice
     * before the next one. insertIndex and insertedCount record where the splice sits and how long
     * it is, and are -1 and 0 when there is none.
     */
    protected class DirectoryComboBoxModel extends AbstractListModel implements ComboBoxModel {
        public Vector directories = new Vector();
        public int insertIndex = -1;
        public int insertedCount = 0;
        public File selectedDirectory = null;

        /**
         * Requires getFileChooser to return the chooser already, since both the roots and the
         * initial directory come from it.
         */
        public DirectoryComboBoxModel() {
            File[] roots = getFileChooser().getFileSystemView().getRoots();
            for (int i = 0; i < roots.length; i++) {
                directories.addElement(roots[i]);
            }
            loadDirectory(getFileChooser().getCurrentDirectory());
        }

        /**
         * Canonicalizes the path, walks up the parents to a file with no parent, then inserts the
         * collected chain after the matching entry. With roots [/] and /home/u, paths becomes
         * [/home/u, /home] and insertIndex is 0. Inserting each element at index 1 yields [/,
         * /home, /home/u], because inserting at a fixed index reverses the child-first order into
         * root-first order. The chosen directory becomes the selection.
         */
        private void loadDirectory(File currentDirectory) {
            // Nothing to load without a directory
            if (currentDirectory == null) {
                return;
            }
            // A non-null selection means that a chain from the previous call is still spliced in.
            if (selectedDirectory != null) {
                clearInsertedDirectories();
            }
            File newDir = null;
            try {
                newDir = getFileChooser().getFileSystemView().createFileObject(currentDirectory.getCanonicalPath());
            } catch (IOException e) {
            }
            File sel = newDir;
            Vector paths = new Vector(10);
            // Collect the directory and its parents up to the root
            while (newDir.getParent() != null) {
                paths.addElement(newDir);
                // If a folder on the chain is already an entry, the splice anchors after it
                // instead of after the root.
                if (directories.contains(newDir)) {
                    insertIndex = directories.indexOf(newDir);
                }
                newDir = getFileChooser().getFileSystemView().createFileObject(newDir.getParent());
            }
            insertedCount = paths.size();
            if (insertIndex < 0 && directories.contains(newDir)) {
                insertIndex = directories.indexOf(newDir);
            }

            for (int i = 0; i < paths.size(); i++) {
                directories.insertElementAt(paths.elementAt(i), insertIndex + 1);
            }

            setSelectedItem(sel);
        }

        /**
         * The index range -1 to -1 signals a selection change rather than a change to the entries.
         */
        public void setSelectedItem(Object path) {
            selectedDirectory = (File) path;
            fireContentsChanged(this, -1, -1);
        }

        public Object getSelectedItem() {
            return selectedDirectory;
        }

        public int getSize() {
            return directories.size();
        }

        public Object getElementAt(int index) {
            return directories.elementAt(index);
        }

        /**
         * Removes insertedCount entries at insertIndex + 1; with insertIndex 0 and a count of 2,
         * index 1 is removed twice. Always resets the splice state and the selection.
         */
        private void clearInsertedDirectories() {
            if (insertIndex >= 0) {
                for (int i = insertIndex; i < insertIndex + insertedCount; i++) {
                    directories.removeElementAt(insertIndex + 1);
                }
            }
            insertIndex = -1;
            insertedCount = 0;
            selectedDirectory = null;
        }
    }

    protected class DirectoryComboBoxAction extends AbstractAction {
        public DirectoryComboBoxAction() {
            super("DirectoryComboBoxAction");
        }

        /**
         * Changes to the directory selected in the combo box.
         */
        public void actionPerformed(ActionEvent e) {
            // Navigates to whatever the combo now selects.
            File elementAt = (File) getLookInCombo(DirectoryFileChooserUI.this).getSelectedItem();
            getFileChooser().setCurrentDirectory(elementAt);
        }
    }

    protected class MyApproveSelectionAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            getFileChooser().approveSelection();
        }
    }

    /**
     * The three list actions require the chooser to be a FileChooser; each refreshes the button
     * state afterwards, because the added list may have changed.
     */
    protected class AddFilesSelectionAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            ((FileChooser) getFileChooser()).addSelectedFiles();
            updateButtons();
        }
    }

    protected class AddAllFilesSelectionAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            ((FileChooser) getFileChooser()).addAllFiles();
            updateButtons();
        }
    }

    protected class RemoveFilesSelectionAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            ((FileChooser) getFileChooser()).removeSelectedFiles();
            updateButtons();
        }
    }

    /**
     * Shows each directory-list entry with the chooser's name and icon, except that on Mac folders
     * directly under "/" get the hard-drive icon.
     */
    protected class FileRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {

            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            File f = (File) value;
            String text = getFileChooser().getName(f);

            setText(text);

            Icon icon = null;
            if (isMacLookAndFeel() && f.isDirectory() && f.getParent().trim().equals("/")) {
                icon = getHardDriveIcon(DirectoryFileChooserUI.this);
            } else {
                icon = getFileChooser().getIcon(f);
            }
            setIcon(icon);

            return this;
        }
    }

    protected class SingleClickListener extends MouseAdapter {
        public JList list;

        public SingleClickListener(JList list) {
            this.list = list;
        }

        /**
         * Single clicks only refresh the button state; the list handles the selection itself.
         */
        public void mouseClicked(MouseEvent e) {
            int count = e.getClickCount();
            if (count == 1) {
                int index = list.locationToIndex(e.getPoint());

                updateButtons();
            }
        }
    }

    protected class DoubleClickListener extends MouseAdapter {
        public JList list;

        public DoubleClickListener(JList list) {
            this.list = list;
        }

        /**
         * A double-click on a traversable entry enters it, clearing the selection first so that it
         * does not carry over; on anything else it adds the selected files. Buttons are refreshed
         * after every click, whatever the click count.
         */
        public void mouseClicked(MouseEvent e) {
            int count = e.getClickCount();
            if (count == 2) {
                int index = list.locationToIndex(e.getPoint());
                // locationToIndex gives -1 for an empty list.
                if (index >= 0) {
                    File f = (File) list.getModel().getElementAt(index);

                    if (getFileChooser().isTraversable(f)) {
                        list.clearSelection();
                        getFileChooser().setCurrentDirectory(f);
                    } else {
                        ((FileChooser) getFileChooser()).addSelectedFiles();
                    }
                }
            }
            updateButtons();
        }
    }

    /**
     * Moves the chooser to its parent folder; outside the Mac look and feel it always delegates to
     * the chooser.
     */
    protected class ChangeToParentDirectoryAction extends AbstractAction {

        public ChangeToParentDirectoryAction() {
            super("Go Up");
        }

        public void actionPerformed(ActionEvent e) {
            // Bad hack.  getCurrentDirectory().getName() returns "" if at the root
            if (!(isMacLookAndFeel() && getFileChooser().getCurrentDirectory().getName().trim().equals(""))) {
                getFileChooser().changeToParentDirectory();
            }
        }
    }

    public JList getAddedFilesList() {
        return addedFilesList;
    }

    public FileListModel getAddedFilesModel() {
        return addedFilesModel;
    }

    public JList getFileList() {
        return fileList;
    }

    /**
     * Minimal ListModel that holds the added files in insertion order without duplicates. Each add
     * or remove notifies listeners with a one-element interval and asks the chooser to rescan its
     * current directory.
     */
    public class FileListModel implements ListModel {
        public Vector files;
        public Vector listeners;
        public JFileChooser chooser;

        public FileListModel(JFileChooser chooser) {
            this.chooser = chooser;
            files = new Vector();
            listeners = new Vector();
        }

        public void addFile(File file) {
            // A file already present, by File.equals, is ignored, with no event and no rescan.
            if (!files.contains(file)) {
                files.addElement(file);
                // With no duplicates the new file is last: adding to a list of two gives index 2
                // and an interval of [2, 2].
                int index = files.indexOf(file);
                ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
                Enumeration enumeration = listeners.elements();
                while (enumeration.hasMoreElements()) {
                    ListDataListener listener = (ListDataListener) enumeration.nextElement();
                    listener.intervalAdded(event);
                }
                chooser.rescanCurrentDirectory();
                chooser.invalidate();
            }
        }

        public void addListDataListener(ListDataListener listener) {
            listeners.addElement(listener);
        }

        public Enumeration enumerateFiles() {
            return files.elements();
        }

        /**
         * Out-of-range indexes give null rather than an exception; updateButtons treats a null
         * selection as no selection.
         */
        public Object getElementAt(int index) {
            if (index >= 0 && index < files.size()) {
                return (File) files.elementAt(index);
            } else {
                return null;
            }
        }

        /**
         * Returns a new array, so writing into it leaves the model's Vector untouched.
         */
        public File[] getFiles() {
            File[] returnFiles = new File[files.size()];
            files.copyInto(returnFiles);
            return returnFiles;
        }

        public int getSize() {
            return files.size();
        }

        public boolean containsFile(File file) {
            return files.contains(file);
        }

        public void removeFile(File file) {
            // The index is taken before removal, so the event reports the position the file had.
            int index = files.indexOf(file);
            files.removeElement(file);
            ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index, index);
            Enumeration enumeration = listeners.elements();
            while (enumeration.hasMoreElements()) {
                ListDataListener listener = (ListDataListener) enumeration.nextElement();
                listener.intervalRemoved(event);
            }
            chooser.rescanCurrentDirectory();
        }

        public void removeListDataListener(ListDataListener listener) {
            listeners.removeElement(listener);
        }

        /**
         * Out-of-range indexes are ignored.
         */
        public void removeFileAt(int index) {
            if (index >= 0 && index < files.size()) {
                File file = (File) files.elementAt(index);
                removeFile(file);
            }
        }
    }

    /**
     * Labels each added file as its name, " -- " and its canonical path, for example "a.txt --
     * /tmp/a.txt", falling back to the bare name if resolving the path throws.
     */
    public class FileListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {

            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // show the name together with the canonical pathname
            String text = null;
            File f = (File) value;
            try {
                text = f.getName() + " -- " + f.getCanonicalPath();
            } catch (Exception err) {
                text = f.getName();
            }
            setText(text != null ? text : "");

            Icon icon = null;
            // On Mac, entries directly under "/" get the hard-drive icon; Motif uses the bundled
            // folder icon or gray file icon; otherwise the chooser's own icon is used.
            if (isMacLookAndFeel() && f.getParent().trim().equals("/")) {
                icon = getHardDriveIcon(DirectoryFileChooserUI.this);
            } else {
                if (isMotifLookAndFeel()) {
                    if (f.isDirectory()) {
                        icon = getFolderGhostIcon(DirectoryFileChooserUI.this);
                    } else {
                        icon = getFileGrayIcon(DirectoryFileChooserUI.this);
                    }
                } else {
                    //general implementation
                    icon = getFileChooser().getIcon(f);
                }
            }
            setIcon(icon);
            return this;
        }
    }

    /**
     * Report the flags fixed at class load, not the current look and feel.
     */
    public static boolean isMacLookAndFeel() {
        return macLookAndFeel;
    }

    public static boolean isMotifLookAndFeel() {
        return motifLookAndFeel;
    }

    /**
     * Static accessors that take the UI instance; the inner classes read shared fields and icons
     * through them.
     */
    public static void setComboRebuilding(DirectoryFileChooserUI directoryFileChooserUI, boolean b) {
        directoryFileChooserUI.comboRebuilding = b;
    }

    public static JComboBox getLookInCombo(DirectoryFileChooserUI directoryFileChooserUI) {
        return directoryFileChooserUI.lookInCombo;
    }

    public static JButton getApproveButtonField(DirectoryFileChooserUI directoryFileChooserUI) {
        return directoryFileChooserUI.approveButton;
    }

    /**
     * Returns the Motif computer icon whatever the current look and feel is.
     */
    public static Icon getComputerIcon(DirectoryFileChooserUI directoryFileChooserUI) {
        return directoryFileChooserUI.motifComputerIcon;
    }

    public static Icon getFolderGhostIcon(DirectoryFileChooserUI directoryFileChooserUI) {
        return directoryFileChooserUI.folderGhostIcon;
    }

    public static Icon getFileGrayIcon(DirectoryFileChooserUI directoryFileChooserUI) {
        return directoryFileChooserUI.fileGrayIcon;
    }

    public static Icon getDesktopIcon(DirectoryFileChooserUI directoryFileChooserUI) {
        return directoryFileChooserUI.macDesktopIcon;
    }

    public static Icon getHardDriveIcon(DirectoryFileChooserUI directoryFileChooserUI) {
        return directoryFileChooserUI.macHardDriveIcon;
    }

    public static ComboBoxModel getDirectoryModel(DirectoryFileChooserUI directoryFileChooserUI) {
        return directoryFileChooserUI.directoryModel;
    }

    public static String getDesktopName(DirectoryFileChooserUI directoryFileChooserUI) {
        return directoryFileChooserUI.desktopName;
    }

    public static JList getFileListOf(DirectoryFileChooserUI directoryFileChooserUI) {
        return directoryFileChooserUI.fileList;
    }
}
