package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.CheckDiskSpace;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.EmptyContainer;
import unnamed.LayoutHelper;

/**
 * Install panel of the CheckDiskSpace action. It tells the user whether there
 * is enough disk space for the installation.
 */
public class CheckDiskSpacePanel extends ZGInstallPanel {
   public final static String NEDS_PANELNAME = "NotEnoughDiskSpacePanel";
   public final static String EDS_PANELNAME = "EnoughDiskSpacePanel";
   public final static Color RED_WARNING_COLOR = new Color(255, 30, 30);
   public final static Color GREEN_READY_COLOR = new Color(40, 170, 40);
   public final static int SUBHEADING_FONT_SIZE = 16;
   /**
    * Install paths longer than this are shortened in the middle before being shown on the not
    * enough screen.
    */
   public final static int MAX_PATH_LENGTH = 50;

   // If the difference between the amount needed and the amount available is
   // less than DIFFERENCE_BUFFER, the alternate "please free" string is shown
   // instead of the one that states the amount.
   public final static double DIFFERENCE_BUFFER =  1;

   public CheckDiskSpace myAction;
   /**
    * Set true when there is enough space, and also when Back is pressed on the not enough screen,
    * so leaving backwards is not blocked.
    */
   public boolean panelDone = false;
   public final String
   cdsTitle = getLocalizedString("CheckDiskSpace.title"),
   cdsWarning = getLocalizedString("CheckDiskSpace.warning");

   // Strings with an "XXX" placeholder for the amount, and the install path
   public String
   cdsMegsNeeded = getLocalizedString("CheckDiskSpace.megsNeeded"),
   cdsMegsFree = getLocalizedString("CheckDiskSpace.megsFree"),
   cdsInstallPath = "",
   cdsPleaseFree = getLocalizedString("CheckDiskSpace.pleaseFree");

   public final String
   cdsPleaseFreeAlt = getLocalizedString("CheckDiskSpace.pleaseFreeAlt"),

   // These don't need to be expanded
   cdsOtherwise = getLocalizedString("CheckDiskSpace.otherwise"),
   cdsReady = getLocalizedString("CheckDiskSpace.ready"),
   cdsEnoughMegs = getLocalizedString("CheckDiskSpace.enoughMegs"),
   cdsProceed = getLocalizedString("CheckDiskSpace.proceed");

   /**
    * Created in setupNotEnoughGUI, so displayNotEnoughScreen may only run after setupUI has built
    * the screens.
    */
   public Label neLabel2, neLabel3, neLabel5;
   private Label neLabelPath;
   /**
    * Guards against building and adding the two cards more than once.
    */
   public boolean inited = false;

   /**
    * Create the CheckDiskSpacePanel object.
    *
    * @param a The CheckDiskSpace action
    */
   public CheckDiskSpacePanel(InstallPanelAction a) {
      super(a);
      myAction = (CheckDiskSpace)a;
   }

   /**
    * Display enough space screen
    */
   public void displayEnoughScreen() {
      setNextButtonEnabled(true);
      ((CardLayout)getLayout()).show(this, EDS_PANELNAME);
   }

   /**
    * Display not enough space screen
    */
   public void displayNotEnoughScreen() {
      StringBuffer sb1,
                   sb2,
                   sb3;

      // Indicies for string replacement.
      int need,
          free;

      // Parse strings for formatting.
      need = cdsMegsNeeded.lastIndexOf("XXX");
      // Each of these strings must contain "XXX"; lastIndexOf gives -1 otherwise and the substring
      // calls below throw.
      free = cdsMegsFree.lastIndexOf("XXX");

      String g1,
             g2,
             g4;

      // Always two decimals, with the default locale's grouping: 1234.5 becomes "1,234.50" in an
      // English locale.
      NumberFormat formatter = new DecimalFormat();
      formatter.setMinimumFractionDigits(2);
      formatter.setMaximumFractionDigits(2);
      double totalNeeded = myAction.getRequiredSpace();
      double totalAvailable = myAction.getFreeSpace(cdsInstallPath);
      double diff = totalNeeded - totalAvailable;

      sb1 =  new StringBuffer(cdsMegsNeeded.substring(0, need));
      sb1.append(formatter.format(totalNeeded));
      // need + 3 skips the three placeholder characters: "Needed: XXX MB" with 12.5 gives "Needed:
      // 12.50 MB".
      sb1.append(cdsMegsNeeded.substring(need + 3));

      sb2 =  new StringBuffer(cdsMegsFree.substring(0, free));
      sb2.append(formatter.format(totalAvailable));
      sb2.append(cdsMegsFree.substring(free + 3));

      // A gap below one, zero or negative is shown with the alternate text instead of a number;
      // needed 100.4 and free 99.9 give 0.5, so the alt string is used.
      if(diff < DIFFERENCE_BUFFER) {
         g4 = cdsPleaseFreeAlt;
      } else {
         // Reuses free as the placeholder index, now into the please free string.
         free = cdsPleaseFree.lastIndexOf("XXX");
         sb3 =  new StringBuffer(cdsPleaseFree.substring(0, free));
         sb3.append(formatter.format(diff));
         sb3.append(cdsPleaseFree.substring(free + 3));
         g4 = sb3.toString();
      }

      g1 = sb1.toString();
      g2 = sb2.toString();
      neLabel2.setText(g1);
      neLabel3.setText(g2);
      neLabel5.setText(g4);
      neLabelPath.setText(shortenPath(cdsInstallPath));
      // Next stays enabled on this card, so that okToContinue counts the space again once the
      // user has freed some.
      setNextButtonEnabled(true);
      ((CardLayout)getLayout()).show(this, NEDS_PANELNAME);
   }

   private String shortenPath(String myLabelString) {
      int stringLength = myLabelString.length();

      // Shorten long paths by cutting out the middle
      if (stringLength > MAX_PATH_LENGTH) {
         // Half the excess is cut from each side of the centre. Length 60 gives chunk 5, keeping
         // 25 + "..." + 25, so 53 characters, a little over the limit.
         int chunk = (stringLength - MAX_PATH_LENGTH) / 2;
         myLabelString = myLabelString.substring(0, stringLength/2 - chunk) + "..." + myLabelString.substring(stringLength/2 + chunk);
      }
      return myLabelString;
   }

   public String getTitle() {
      return cdsTitle;
   }

   public boolean isDone() {
      return panelDone;
   }

   public boolean okToContinue() {
      // Space is checked again on each Next; if it is still short, the figures are redrawn and the
      // panel holds.
      if(myAction.isEnoughDiskSpace()) {
         panelDone = true;
         return true;
      } else {
         displayNotEnoughScreen();
         return false;
      }
   }

   /* this method is called whenever this preinstall panel is displayed
    */
   public void panelIsDisplayed() {
      // Refreshes the action before each display, so the space check reflects the current state.
      myAction.refresh();
   }

   /**
    * Setup panel in the case there is enough disk space for installation
    *
    * @return The loaded layout helper
    * @see LayoutHelper
    */
   private LayoutHelper setupEnoughGUI() {
      Component temp = null;
      Insets insets = new Insets(0, 0, 0, 0);
      LayoutHelper gb = new LayoutHelper();
      int fontstyleBold;

      // Bold only when an override locale is active, plain otherwise, despite the variable's name.
      if(ExternalPropertyLoader.isOverrideLocaleActive()) {
         fontstyleBold = Font.BOLD;
      } else {
         fontstyleBold = Font.PLAIN;
      }

      temp = new Label(cdsReady);
      ((Label)temp).setForeground(GREEN_READY_COLOR);
      ((Label)temp).setFont(new Font(getFont().getName(), fontstyleBold, SUBHEADING_FONT_SIZE));

      LayoutHelper lg = new FramedBox();

      lg.addConstrained(new Label(cdsEnoughMegs), 0, 0, 1, 1, 0, new Insets(30, 40, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);

      lg.addConstrained(new Label(cdsProceed), 0, 2, 1, 1, 0, new Insets(76, 40, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);

      lg.addConstrained(new Label(cdsOtherwise), 0, 3, 1, 1, 0, new Insets(0, 40, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);

      // The empty container at row 10 carries the weight, so the labels above keep to the top.
      lg.addConstrained(new EmptyContainer(), 0, 10, 1, 1, 1, insets, GridBagConstraints.NORTHWEST, 1.0, 1.0);

      gb.addConstrained(temp, 0, 0, 1, 1, 0, insets, GridBagConstraints.WEST, 0.0, 0.0);
      gb.addConstrained(lg, 0, 1, 1, 1, 1,  insets, GridBagConstraints.CENTER, 1.0, 1.0);

      return gb;
   }

   /**
    * Setup panel in the case there is not enough disk space for installation
    *
    * @return The loaded layout helper
    * @see LayoutHelper
    */
   private LayoutHelper setupNotEnoughGUI() {
      Component temp = null;
      Insets insets = new Insets(0, 0, 0, 0);
      LayoutHelper gb = new LayoutHelper();
      int fontstyleBold;

      if(ExternalPropertyLoader.isOverrideLocaleActive()) {
         fontstyleBold = Font.BOLD;
      } else {
         fontstyleBold = Font.PLAIN;
      }

      temp = new Label(cdsWarning);
      ((Label)temp).setForeground(RED_WARNING_COLOR);
      ((Label)temp).setFont(new Font(getFont().getName(), fontstyleBold, SUBHEADING_FONT_SIZE));

      LayoutHelper lg = new FramedBox();

      neLabel2 = new Label(cdsMegsNeeded);
      lg.addConstrained(neLabel2, 0, 0, 1, 1, 0, new Insets(30, 40, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);

      neLabel3 = new Label(cdsMegsFree);
      lg.addConstrained(neLabel3, 0, 1, 1, 1, 0, new Insets(0, 40, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);

      neLabelPath = new Label(shortenPath(cdsInstallPath));
      lg.addConstrained(neLabelPath, 0, 2, 1, 1, 0, new Insets(0, 80, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);

      neLabel5 = new Label(cdsPleaseFree);
      // Spans rows 3 to 5, which is why the next label sits at row 6.
      lg.addConstrained(neLabel5, 0, 3, 1, 3, 0, new Insets(30, 40, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);

      lg.addConstrained(new Label(cdsOtherwise), 0, 6, 1, 1, 0, new Insets(0, 40, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);

      lg.addConstrained(new EmptyContainer(), 0, 10, 1, 1, 1, insets, GridBagConstraints.NORTHWEST, 1.0, 1.0);

      gb.addConstrained(temp, 0, 0, 1, 1, 0, insets, GridBagConstraints.WEST, 0.0, 0.0);
      gb.addConstrained(lg, 0, 1, 1, 1, 1,  insets, GridBagConstraints.CENTER, 1.0, 1.0);

      // Added once per build; the inited guard in setupUI keeps it from being added again.
      AAMgr.getInstance().getAAFrame().getNavigationPanel().getBackBttn().addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            panelDone = true;
         }
      });

      return gb;
   }

   /**
    * Prepares the panel before it is shown.
    *
    * @param ipp The CustomCodePanelProxy object
    * @return False if there is enough disk space and the panel is skipped,
    *         true if the not enough space screen is shown
    */
   public boolean setupUI(CustomCodePanelProxy ipp) {
      // Must be read before the screens are built, since the path label and the free space figure
      // both use it.
      cdsInstallPath = myAction.getInstallPath();

      // Returning false skips the panel when there is enough space.
      if(myAction.isEnoughDiskSpace()) {
         panelDone = true;

         // Enough space: the panel is skipped.
         return false;
      }

      panelDone = false;

      // Build both screens only once.
      if(inited == false) {
         LayoutHelper enough = setupEnoughGUI();
         LayoutHelper nEnough = setupNotEnoughGUI();

         // The CardLayout must be set before the named cards are added; show uses these names.
         setLayout(new CardLayout());

         add(enough, EDS_PANELNAME);
         add(nEnough, NEDS_PANELNAME);
         inited = true;
      }

      // Show the not enough screen
      displayNotEnoughScreen();

      return true;
   }
}
