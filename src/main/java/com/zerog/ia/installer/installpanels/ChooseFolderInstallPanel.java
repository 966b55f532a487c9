package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.ChooseFolder;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import unnamed.AppFlags;
import unnamed.CommitTextField;
import unnamed.FolderDialog;
import unnamed.GridBagInstallPanel;
import unnamed.WrappedLabel2;

/**
 * The InstallPanel component that will be seen when
 * installing the product. It is shown to the user when the
 * user is in install mode. The Panel shows the user the
 * field that gives the destination choice for the product.
 *
 * @see GridBagInstallPanel
 */

public class ChooseFolderInstallPanel extends GridBagInstallPanel implements ActionListener {

     public Label promptLb1;
     public Label macInsideLbl;
     public CommitTextField folderTF;
     public Button chooseDirBttn;
     public Button defaultBttn;
     public WrappedLabel2 textTW;
     public CustomCodePanelProxy localIPP;

    // The varValues keeps track of the path value so that in OK to continue we
    // will know exactily what the variable we set needs to be.
    public String varValue = new String();

    // The strings that hold the hardDrive and the path inside the hardDrive .. for "Mac only".
    public String macHD, macFinalDir, macInsideStr;

    public final static String FILE_SEP = "/";
    public final static String MAC_FILE_SEP = ":";

    public boolean inited = false;

     /**
      * The Action ChooseFolder is the corresponding Action class for this
      * InstallPanel.
      *
      * @see ChooseFolder
      */

    public ChooseFolderInstallPanel(InstallPanelAction a) {
        super(a);
    }

    /**
     * Choose opens a folder dialog at the nearest existing folder; a null or blank selection
     * leaves the current choice unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        Component temp = (Component)e.getSource();
        if (temp == chooseDirBttn) {
            FolderDialog fd = null;
            fd = new FolderDialog(AppFlags.findFrame(this));
            fd.setFolderPath(returnParentFolder());
            String tempFile = fd.selectFolder();
            if ((tempFile == null) || tempFile.trim().equals("")) {
                return;
            } else {
                if (!AppFlags.isMacOS) {
                    folderTF.setText(tempFile);
                } else {
                    String macStr = forMac(tempFile);
                    macInsideLbl.setText(macStr);
                }
            }
        } else if (temp == defaultBttn) {
            // The default folder is resolved again before each read, so Restore reflects its
            // current value.
            if (AppFlags.isMacOS) {
                ((ChooseFolder)getAction()).resolveDefaultFolder(null);
                String tempString = ((ChooseFolder)getAction()).getDefaultFolder();
                if(tempString == null) {
                    tempString = System.getProperty("user.home");
                }
                String macStr = forMac(tempString);
                macInsideLbl.setText(macStr);
            } else {
                ((ChooseFolder)getAction()).resolveDefaultFolder(null);
                folderTF.setText(((ChooseFolder)getAction()).getDefaultFolder());
            }
        }
        return;
    }

    /**
     * This method will parse the String path and send back the proper displayable value for use in Mac land.
     *
     * @param path the folder path
     * @return the displayable Mac string
     */
    public String forMac(String path) {
        // Stores the path so okToContinue can set it on Mac, where no text field is shown.
        this.varValue = path;
        String tempString = new String();
        StringTokenizer tokens = new StringTokenizer(path, FILE_SEP);
        // The first name is the volume, the last is the folder: "/Vol/Apps/Foo" gives Vol and Foo.
        // A path with no name, such as "/", makes nextToken throw.
        macHD = tokens.nextToken();
        while(tokens.hasMoreTokens()) {
            macInsideStr = tokens.nextToken();
        }
        // macInsideStr is a field and is not cleared, so a path with only one name keeps the
        // folder from an earlier call.
        if((macInsideStr != null) && !(macInsideStr.trim().equals(""))) {
            tempString = " \"" + macInsideStr + "\" ";
        }
        return tempString + getLocalizedString("ChooseFolder.macOnStr") + " \"" + macHD + "\"";
    }


       /**
        *
        * Returns the step title of the ChooseFolder action as the
        * title of this panel.
        *
        * @return tempStr - the String
        */

    public String getTitle() {
        String tempStr = ((ChooseFolder)getAction()).getStepTitle();
        return tempStr;
    }

      /**
       *
       * Sets the variable of the action's selected folder to the chosen path.
       * An empty text field falls back to the default folder.
       *
       * @return true(always) to show that everything is fine.
       */

   public boolean okToContinue() {
      // On Mac the value comes from forMac; elsewhere from the text field.
      String varName = ((ChooseFolder)getAction()).getSelectedFolder();
      if (AppFlags.isMacOS) {
           localIPP.setVariable(varName, varValue);
      } else {
          // This local hides the field of the same name.
          String varValue = folderTF.getText();
          if(varValue.trim().length() == 0) {
             ((ChooseFolder)getAction()).resolveDefaultFolder(null);
             // A blank field falls back to the default folder.
             varValue = ((ChooseFolder)getAction()).getDefaultFolder();
          }
          localIPP.setVariable(varName, varValue);
      }
      return true;
   }

    /**
     * returnParentFolder() goes through the String that is the name of the File and returns the
     * nearest existing folder. The existence check is done through File.
     *
     * @return parentFolderStr as the parent of the name of the File
     */
    private String returnParentFolder() {
        if(AppFlags.isMacOS) {
            return varValue;
        }
        String tempString;
        // Walks the typed text, or the default folder when the field is blank.
        if(folderTF.getText().trim().length() == 0) {
            tempString = ((ChooseFolder)getAction()).getDefaultFolder();
            if(tempString == null) {
                tempString = System.getProperty("user.home");
            }
        } else {
            tempString = folderTF.getText().trim();
        }
        // The existence check still uses the trimmed field text, not tempString.
        String parentFolderStr = folderTF.getText().trim();
        File tempFile = new File(parentFolderStr);
        if(tempFile.exists()) {
           return parentFolderStr;
        }
        // There can be no more separators than characters, so this array is large enough.
        int countSlash = 0; int[] indArray = new int[tempString.length()];
        for(int i = 0; i<tempString.length(); i++) {
            if(tempString.charAt(i) == AppFlags.separatorChar) {
               indArray[countSlash] = i; countSlash++;
            }
        }
        // Walk back through the separators until an existing folder is found.
        for(int j = countSlash-1; j>=0; j--) {
            // Keeps the separator itself. With '\' and only "C:\Apps" existing, "C:\Apps\New\Sub"
            // tries "C:\Apps\New\" and then returns "C:\Apps\".
            parentFolderStr = tempString.substring(0, indArray[j]+1);
            tempFile = new File(parentFolderStr);
            if(tempFile.exists()) {
                return parentFolderStr;
            }
        }
        // With no existing folder this is the shortest prefix tried, or the trimmed text when
        // there is no separator.
        return parentFolderStr;
    }


       /**
        * Builds the panel on first use and refreshes its texts afterwards.
        *
        * @param ipp the panel proxy used to set the folder variable
        * @return true
        */

    public boolean setupUI(CustomCodePanelProxy ipp) {
        // Only the first call builds the panel and keeps ipp; later calls refresh the prompt and
        // additional text.
        if(inited == false) {
            localIPP = ipp;
            promptLb1 = new Label(((ChooseFolder)getAction()).getPrompt());
            ((ChooseFolder)getAction()).resolveDefaultFolder(null);
            String p = ((ChooseFolder)getAction()).getDefaultFolder();
            // A null default folder falls back to the user's home.
            if(p == null) {
                p = System.getProperty("user.home");
            }

            folderTF = new CommitTextField(p);

            folderTF.setBackground(Color.white);
            folderTF.setForeground(Color.black);
            chooseDirBttn = new Button(getLocalizedString("ChooseFolder.chooseStr"));
            defaultBttn = new Button(getLocalizedString("ChooseFolder.restoreStr"));
            int fontstyleBold;

            if(ExternalPropertyLoader.isOverrideLocaleActive()) {
                fontstyleBold = Font.BOLD;
            } else {
                fontstyleBold = Font.PLAIN;
            }

            promptLb1.setFont(new Font(getFont().getName(), fontstyleBold, getFont().getSize()));


            // getAdditionalText must not be null; textTW stays null when it was empty at first
            // build, which the refresh branch checks.
            if( ((ChooseFolder)getAction()).getAdditionalText().length() != 0){
                textTW = new FramedWrappedLabel( ((ChooseFolder)getAction()).getAdditionalText() , Label.LEFT ,3);
                textTW.setWidth(getSize().width);

                addComponent(textTW,0,0,0,1,GridBagConstraints.BOTH,new Insets(0, 0, 0, 0),GridBagConstraints.CENTER,1.0, .5);
            }

            chooseDirBttn.addActionListener(this);
            defaultBttn.addActionListener(this);

            // "Choose installation folder" prompt.

            addComponent(promptLb1, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), GridBagConstraints.WEST, 1, 0);


            // On Mac a label replaces the text field, though folderTF is still created.
            if(AppFlags.isMacOS) {
                ((ChooseFolder)getAction()).resolveDefaultFolder(null);
                String tempString = ((ChooseFolder)getAction()).getDefaultFolder();
                if(tempString == null) {
                    tempString = System.getProperty("user.home");
                }
                String macStr = forMac(tempString);
                macInsideLbl = new Label(macStr);
                addComponent(macInsideLbl, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
                    GridBagConstraints.NORTH, 1.0, 0.0);
            } else {
                addComponent(folderTF, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), GridBagConstraints.CENTER, 1, 0);
            }

            addComponent(defaultBttn, 0,3,1,1, GridBagConstraints.NONE, new Insets(5,0,0,0), GridBagConstraints.NORTHEAST, 1, .5);
            addComponent(chooseDirBttn, 1, 3, 1, 1, GridBagConstraints.NONE, new Insets(5,5,0,0), GridBagConstraints.NORTH, 0, .5);
        } else {
            promptLb1.setText(((ChooseFolder)getAction()).getPrompt());
            if (textTW != null) {
                textTW.setText( ((ChooseFolder)getAction()).getAdditionalText() );
            }
        }

        inited = true;

        return true;
    }
}
