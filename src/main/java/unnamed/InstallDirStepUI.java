package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;

/**
 * The UI used to display the <CODE>InstallDir</CODE> step at Runtime.
 *
 */
public class InstallDirStepUI extends StepUI implements ActionListener, TextListener {
    /** The label above the text field. */
    public Label aboveLabel;
    /** The field containing the path. */
    public CommitTextField pathField;
    /** The Mac-style label naming the folder to install into. */
    public Label macIntoLabel;
    /** The Mac-style label naming the enclosing folder and volume. */
    public Label macOnLabel;
    /** The browse for folder button. */
    public Button chooseButton;
    /** The default button. */
    public Button defaultButton;
    /** The text to put above the CommitTextField field. */
    public static final String aboveLabelText = Messages.getString("InstallDirUI.aboveLbl");
    /** The text on the choose button. */
    public static final String chooseDirButtonText = Messages.getString("InstallDirUI.chooseDirBttn");
    /** The text on the default button. */
    public static final String defaultButtonText = Messages.getString("InstallDirUI.defaultBttn");
  /**
   * Prefixes for the two Mac labels; updateMacLabels puts each folder name after them in double
   * quotes.
   */
  public static final String macIntoLabelText = Messages.getString("InstallDirUI.macIntoLbl");
    public static final String macInsideText = Messages.getString("InstallDirUI.macInsideStr");
    public static final String macOnText = Messages.getString("InstallDirUI.macOnStr");
    /** the InstallDir step associated with this UI. */
    public InstallDir installDir;
    /** flag for busy status */
    public boolean busy = false;
    /** the folder dialog to be used for folder selection */
    public FolderDialog pathChooser = null;
    /** flags that stepUIShown has been run */
    public boolean ready = false;
  public static final String alertDialogText = Messages.getString("InstallDirUI.alertDialog.text");

    /**
     * The standard place for the InstallDir folder
     */
  public static InstallDirMF installDirFolder =
      (InstallDirMF)MagicFolder.get(155);

  /**
   * The path the default button goes back to.
   */
  public static String initialPath = null;
  /**
   * Static, like initialPath: set once by the first stepUIShown and shared by every instance. Used
   * on Mac only, where the default button restores it.
   */
  public static String initialSuffix;
  /**
   * Trimmed magic folder path that updatePath appends on Mac. When empty, the chosen path itself
   * is the folder.
   */
  public static String magicFolderPath;

  /**
     * Constructor takes the <CODE>InstallDir</CODE> Panel that owns it.
     *
     * @param installDir InstallDir The <CODE>InstallDir</CODE> step
     */
    public InstallDirStepUI (InstallDir installDir) {
        super(installDir);
        this.installDir = installDir;
      // Components must exist before they are laid out and before listeners are added to them.
      createComponents ();
      layoutComponents ();
      addListeners();
    }

    /*
     * Handles events of the buttons and the path field.
     * @param e ActionEvent
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( ActionEvent e ) {
        // While busy, the choose button is ignored, so a second folder dialog can't open.
        Component source = ( Component )e.getSource();
        if( source == chooseButton && !busy)
            browseForPath();
        else if( source == defaultButton )
        applyInitialPath();
        else if (source == pathField)
      updatePath(pathField.getText());
  }

    private void addListeners() {
    pathField.addActionListener( this );
        chooseButton.addActionListener( this );
        defaultButton.addActionListener( this );
  }

    /**
     * Create components.
     */
    private void createComponents()  {
    aboveLabel = new Label(aboveLabelText);
    pathField = new CommitTextField(20);
        macIntoLabel = new Label();
    macOnLabel = new Label();
        chooseButton = new Button(chooseDirButtonText);
        defaultButton = new Button(defaultButtonText);
    pathField.addTextListener(this);
    pathField.setBackground(Color.white);
    pathField.setForeground(Color.black);
    if(installDir.getAllowManualIFPathEntry()){
            pathField.setEditable(true);
        } else {
            pathField.setEditable(false);
        }

    int fontAttributes;
    // Bold or plain by ExternalPropertyLoader.isOverrideLocaleActive(); family and size always follow baseFont.
    if(ExternalPropertyLoader.isOverrideLocaleActive()){
        fontAttributes = Font.BOLD;
    } else {
        fontAttributes = Font.PLAIN;
    }
    aboveLabel.setFont(new Font(baseFont.getName(), fontAttributes, baseFont.getSize()));
    }

    /**
     * Once the frame is known, create the folder dialog.
     */
    public void customizeAfterFrameKnown() {
        super.customizeAfterFrameKnown();
        // pathChooser is null until this runs, so the choose button depends on the frame being
        // known first.
        pathChooser = new FolderDialog(AppFlags.getFrame(this));
        }

    /**
     * return the standard place to start navigating
     * @return String
     */
    private String getStartPath() {
    // This local hides the static initialPath, so browsing never changes the default path.
    String initialPath = null;
        // if the install dir exists, then use it, else start from the fallback magic folder
        if ((new File(installDirFolder.getPath())).exists()) {
            initialPath = installDirFolder.getPath();
        } else {
            initialPath = MagicFolder.get(159).getPath();
        }

        // A fallback folder without a path starts browsing at the root.
        if (initialPath == null) {
            initialPath = "/";
        }

        return initialPath;
    }

    /** Add all Components to <CODE>mainPanel</CODE>.  **/
    private void layoutComponents() {

    //label at top
    mainPanel.addComponent(aboveLabel, 0, 0,
             0, 1,
             GridBagConstraints.HORIZONTAL,
             new Insets(0,0,0,0),
             GridBagConstraints.WEST,
             1, 0);

    // On Mac the path is shown only through the two labels; the text field is never added, so it
    // can't be typed into. Other platforms leave row 2 empty.
    if(AppFlags.isMacOS) {
        mainPanel.addComponent(macIntoLabel, 0, 1,
                 0, 1,
                 GridBagConstraints.HORIZONTAL,
                 new Insets(buf,buf,0,0),
                 GridBagConstraints.CENTER,
                 1, 0);
        mainPanel.addComponent(macOnLabel, 0, 2,
                 0, 1,
                 GridBagConstraints.HORIZONTAL,
                 new Insets(buf / 2,buf,0,0),
                 GridBagConstraints.NORTH,
                 1, 0);
    } else {
        mainPanel.addComponent(pathField, 0, 1,
                 0, 1,
                 GridBagConstraints.HORIZONTAL,
                 new Insets(buf,buf,0,0),
                 GridBagConstraints.CENTER,
                 1, 0);
        }


    //default button
    mainPanel.addComponent(defaultButton, 0, 3,
                 1, 1,
                 GridBagConstraints.NONE,
                 new Insets(buf,0,0,0),
           GridBagConstraints.EAST,
           1, 0);

        //choose button
    mainPanel.addComponent(chooseButton, 1, 3,
                 1, 1,
                 GridBagConstraints.NONE,
                 new Insets(buf,buf,0,0),
           GridBagConstraints.CENTER,
           0, 0);

        //empty container
    mainPanel.addComponent(new EmptyContainer(), 0, 4,
                 0, 1,
                 GridBagConstraints.BOTH,
                 new Insets(0,0,0,0),
           GridBagConstraints.CENTER,
           1, 1);
    }

    /**
     * On Mac the base path and suffix from the first showing come back together; elsewhere the
     * saved absolute path does.
     */
    private void applyInitialPath() {
        if(AppFlags.isMacOS){
          applyPathAndSuffix(initialPath, initialSuffix);
        }
        else {
            updatePath(initialPath);
    }
    }

    /**
     * On Mac the magic folder path is appended to the chosen path and the labels change; the text
     * field is left as it is.
     */
    private void updatePath(String path) {
        if(AppFlags.isMacOS){
          applyPathAndSuffix(path, magicFolderPath);
        }
        else {
            installDirFolder.setPath(path);
            pathField.setText(path);
        }
    }


  /**
   * The path must have at least one element, or nextToken throws NoSuchElementException. For
   * elements A, B, C and suffix S the folder becomes the path plus separator plus S, and the
   * labels get S, C and A. With an empty suffix the path itself is the folder and the labels get
   * C, B and A.
   */
  private void applyPathAndSuffix(String path, String suffix){
    // diskName is the first path element, parentName the element before the last one

    path = AppFlags.normalizePath(path);
    StringTokenizer tokenizer = new StringTokenizer(path, AppFlags.pathDelimiters);
    String diskName = tokenizer.nextToken();
    String parentName = "";
    // suffix must not be null.
    if (suffix.equals("")) {
      installDirFolder.setPath(path);
      while (tokenizer.hasMoreTokens()) {
        parentName = suffix;
        suffix = tokenizer.nextToken();
      }
    }
    else {
      installDirFolder.setPath(
        path + AppFlags.separator + suffix);
      while (tokenizer.hasMoreTokens()) {
        parentName = tokenizer.nextToken();
      }
    }
    updateMacLabels(suffix, parentName, diskName);
  }

  /**
   * folderName is the folder, parentName its parent, diskName the first element. Example output:
   * into "S" and inside "C" on "A", with the localised texts.
   */
  private void updateMacLabels(String folderName, String parentName, String diskName){
    if (folderName == null || folderName.trim().equals("")) {
            macIntoLabel.setText("");
        }
        else {
      // Backslashes become slashes first, so both kinds end up as colons.
      folderName = folderName.replace('\\', '/');
      folderName = folderName.replace('/', ':');
      macIntoLabel.setText(macIntoLabelText + " \"" + folderName + "\"");
        }
        if (parentName == null || parentName.trim().equals("")) {
      parentName = "";
        }
        else {
      parentName = macInsideText + " \"" + parentName + "\" ";
    }

    parentName = parentName + macOnText + " \"" + diskName + "\"";
        macOnLabel.setText(parentName);
    }

    /**
     * Lets the user pick the folder to install into with the folder dialog.
     */
    private void browseForPath() {
        // The button stays disabled and busy stays set until selectFolder returns.
        busy = true;
        chooseButton.setEnabled(false);
    pathChooser.setFolderPath(getStartPath() );
    String dir = pathChooser.selectFolder();
    // A null or blank result keeps the current path.
    if( dir!=null && !dir.trim().equals( "" ) ) {
      updatePath( dir );
    }
        chooseButton.setEnabled(true);
        busy = false;
    }

    /**
     * When the Next button is pressed, we put the entered path
     * into the MagicFolder for InstallDir and check that the folder is writable.
     */
    public void stepUIActionPerformed(ActionEvent actionEvent) {
        Component source = (Component) actionEvent.getSource();
        // Only the Next button is checked here; any failure sets OK-to-continue to false.
        if (source == stepMaster.getNextBttn()) {

      // On Mac updatePath has already set the path; the text field isn't shown, so its text is not
      // used.
      if (!AppFlags.isMacOS) {
        updatePath(pathField.getText());
      }

      // walk up to the nearest existing folder
      File dir = new File(installDirFolder.getPath());
      // Example: for A, B, C joined by the separator, where only A exists, this checks the full
      // path, then A and B, then stops at A. A path with no separator left stops even if it
      // doesn't exist.
      while (!dir.exists()) {
         String path = dir.getPath();
         int index = path.lastIndexOf(AppFlags.separator);
         if (index > -1) {
          path = path.substring( 0, index );
          dir = new File( path );
         } else {
          break;
         }
      }
      // Creates the stopping folder if it still doesn't exist, so the test file has a place; an
      // existing folder is left as it is.
      dir.mkdirs();

      try {
        // Tries test, test1, test2 and so on, so no existing file is overwritten.
        File testFile = new File(dir.getPath() + AppFlags.separator + "test");
        int counter = 1;
        while (testFile.exists()) {
          testFile = new File(dir.getPath() + AppFlags.separator + "test" + counter);
          counter++;
        }

        // Any exception from opening or writing shows the alert and blocks the Next step.
        PrintStream writer = new PrintStream(new FileOutputStream(testFile));
        writer.println("I can write here!");
        writer.close();
        testFile.delete();
        stepMaster.setOKToContinueToNextStep(true);
      }
      catch (Exception e) {
        new AlertDialog(AppFlags.getFrame(this), alertDialogText).setVisible(true);
        stepMaster.setOKToContinueToNextStep(false);
      }

        }
  }

  /**
   * The static defaults are filled only while initialPath is null, so later showings and later
   * instances keep the current path.
   */
  public void stepUIShown(){
      titleLbl.setText(installDir.getTitle());

  //Only set the variables if they have not been initialized
        if (initialPath == null) {
      if (!AppFlags.isMacOS) {
        initialPath = installDirFolder.getPath();
        initialPath = (new File(initialPath)).getAbsolutePath();
      }
      else{
        // Trimmed, so surrounding spaces never reach the folder name.
        magicFolderPath = installDirFolder.getMagicFolderPath().trim();

        // When installDirFolder.isAutoPath() holds, the magic folder's own path is the base and the magic
        // folder path the suffix; otherwise the whole path is the base with no suffix.
        if (installDirFolder.isAutoPath()) {
          initialPath = installDirFolder.getMagicFolder().getPath();
          initialPath = (new File(initialPath)).getAbsolutePath();
          initialSuffix = magicFolderPath;
        }
        else {
          initialPath = installDirFolder.getPath();
          initialPath = (new File(initialPath)).getAbsolutePath();
          initialSuffix = "";
        }

      }

      applyInitialPath();
        }
    // Set after the initial path is applied, so text changes during setup leave Next enabled.
    ready = true;
    }

    /**
     * Next is disabled only once ready, and only while the field is empty or holds just spaces.
     */
    public void textValueChanged(TextEvent e) {
        if( ready && pathField.getText().trim().equals( "" ) )
            stepMaster.getNextBttn().setEnabled( false );
        else
            stepMaster.getNextBttn().setEnabled( true );
    }
}
