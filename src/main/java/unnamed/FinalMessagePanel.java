package unnamed;

import com.zerog.ia.uninstaller.UnInstaller;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;

/**
  Shows the final message that lets the user know if the uninstall was successful.
*/
public class FinalMessagePanel extends GridBagPanel2 {

  /** The panel title's label. */
  public Label completeLabel;

  /** The label for the status of the uninstaller */
  public Label statusLabel;

  /** A text area to show files that the uninstaller couldn't remove */
  public TextArea fileList;

  /** The label that describes the meaning of the displayed fileList */
  public Label filesLabel;

  /** A message to show when all files have been removed */
  public static final String allFilesMessage = StringResources.getString("UFinal.allFilesStr");

  /** A message to show when some files couldn't be removed */
  public static final String someFilesMessage = StringResources.getString("UFinal.someFilesStr");

  /** The actual array of files that could not be removed */
  public String[] files;

  /** The space between all elements in the panel */
  public final int gap = 10;

  public GridBagConstraints constraints=null;

  /**
    Constructor
   */
  public FinalMessagePanel()
  {
    super();
  }

  /**
    Shows the status of the uninstaller
   */
  public void showMessage(String s)
  {
    statusLabel.setText(s);

    // filesLabel shares grid cell (0,1) with statusLabel, so it is removed before statusLabel
    // takes that cell.
    remove(filesLabel);
    // When everything was removed no file list follows, so the status takes the spare height
    // (weighty 1.0), anchored north. Otherwise it keeps its own height and leaves that space to
    // fileList in row 2.
    if (s.equals(allFilesMessage))
    {
      addComponent(statusLabel, 0, 1, 1, 1, 0, new Insets(gap, 0, 0, 0), GridBagConstraints.NORTH, 1.0, 1.0);
    }
    else
    {
      addComponent(statusLabel, 0, 1, 1, 1, 0, new Insets(gap, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
    }
  }

  /**
    Creates a TextArea containing strings representing the files not removed
   */
  public void buildFileList()
  {
    fileList = new TextArea();
    fileList.setEditable(false);
    fileList.setBackground(Color.white);
    fileList.setForeground(Color.black);
    fileList.setFont(new Font("SanSerif", Font.PLAIN, 10));

    for (int i =0; i<files.length; i++)
      fileList.append(files[i]+"\n");

    addComponent(fileList, 0, 2, 1, 1, 1, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
  }

  /**
    Creates labels for the finished panel.
   */
  public void buildLabels()
  {
    completeLabel = new Label(StringResources.getString("UFinal.completeLbl"));

    statusLabel = new Label();

    //This is how wide we need to make the files text label
    filesLabel = new Label((allFilesMessage.length()>someFilesMessage.length()) ? allFilesMessage : someFilesMessage);

    Font f = UnInstaller.boldFont;
    completeLabel.setFont(new Font(f.getName(), f.getStyle(), f.getSize()+2));
  }

  /**
   Lays out the labels of the panel.
   */
  public void layoutComponents()
  {
    addComponent(completeLabel, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
    // filesLabel holds the longer of the two messages, so this row is wide enough for either one.
    // showMessage later replaces it with statusLabel.
    addComponent(filesLabel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 0.0);
  }

  public void setFiles(String[] s)
  {
    files = s;
    // Call this only after buildLabels and layoutComponents, because showMessage uses statusLabel
    // and filesLabel. An empty array counts as all files removed.
    if (files.length > 0)
    {
      showMessage(someFilesMessage);
      buildFileList();
    }
    else
      showMessage(allFilesMessage);
  }
}
