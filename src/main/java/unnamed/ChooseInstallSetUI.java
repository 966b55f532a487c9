/*
 * Presents the installer's install sets as image toggle buttons, keeps the user's pick in
 * chosenSet, and turns that pick into installer state when the step is left. refresh reads the
 * sets from the installer, decides the first selection and builds one button per set.
 * layoutButtons places each button with its name and description in a grid, and the item listener
 * moves chosenSet whenever the group changes selection. On the step action, publishChosenSet
 * writes the choice into installer variables and every other set gets a DoNotInstallRule. The
 * optional Customize button swaps this panel for customUI and sets the step's goBackToSelf flag,
 * after which step actions and hiding go to customUI.
 */
package unnamed;

import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ChooseInstallSet;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is a GUI that allows picking from a group of install sets.
 * If the user says to customize, we replace this GUI with a CustomizeStepUI.
 */
public class ChooseInstallSetUI extends StepUI
{
    public Button customizeButton;
    /**
     * One button per entry of installSets, at the same index; addInstallSetPanel relies on that
     * pairing.
     */
    public ImageButton[] buttons;
    /**
     * The sets this screen offers, rebuilt on each refresh from the installer's getInstallSets().
     */
    public transient Vector installSets;
    public transient int installSetCount;
    public InstallSet chosenSet;
    public CustomizeStepUI customUI;
    /**
     * False until the first refresh finishes; guards the listener cleanup, because buttons is
     * still null before then.
     */
    public boolean built;
    /**
     * The single listener shared by every button; refresh detaches it from the old buttons before
     * building new ones.
     */
    public ItemListener itemListener;
    public EmptyContainer optionsPanel;

    public ChooseInstallSetUI(ChooseInstallSet parent )
    {
        super(parent);
        
        built = false;

        // Built eagerly with this screen as a back reference, so the Customize button and reload
        // can use it at any time.
        this.customUI = new CustomizeStepUI( getOwnerStep(), this );            
   
        // With AppFlags.noCustomize set, customizeButton stays null and every later use of it is
        // skipped.
        if( !( AppFlags.noCustomize ) )
        {
            customizeButton = new Button( variables.substitute( Messages.getString( "ChooseInstallSetUI.customizeBttn" ) ) ); 
            // Matches the Next button's size so the two buttons look alike.
            customizeButton.setSize( stepMaster.getNextBttn().getSize() );
            customizeButton.addActionListener(
                new ActionListener()
                {
					/*
					 *  ACTIONLISTENER ANONYMOUS INNER CLASS METHOD
					 */
                    public void actionPerformed(ActionEvent an_event)
                    {
                        // This panel leaves the card layout and the main panel before customUI is
                        // added under the same reference name. That way the card name shows
                        // customUI instead of this screen.
                        stepMaster.getCardLayout().removeLayoutComponent( ChooseInstallSetUI.this );
                        stepMaster.getMainPanel().remove( ChooseInstallSetUI.this);
                        // Every set gets one DoNotInstallRule before the customize screen is
                        // shown.
                        hideAllSets();
                        stepMaster.getMainPanel().add(customUI, getOwnerStep().getReferenceName());
                        stepMaster.getCardLayout().show(stepMaster.getMainPanel(), getOwnerStep().getReferenceName());
                        // After customUI is told it is visible, goBackToSelf is set, so
                        // stepUIActionPerformed and stepUIHidden forward to customUI from then on.
                        customUI.stepUIShown();
                        ( ( ChooseInstallSet ) getOwnerStep() ).goBackToSelf = true;
                    }                            
                }                        
            );
        }
    }
    
    public void CustomizeAfterInstallerKnown()
    {
        // Rebuilds the buttons without clearing the main panel or rebuilding customUI; reload
        // passes true to do both.
        refresh( false );
    }

    public void refresh( boolean updateCard )
    {   
        if( built )
        {
            // Old buttons drop the shared listener so they send no more events to this screen once
            // they are replaced.
            for( int i = 0; i < buttons.length; i++ )
            {
                buttons[i].removeItemListener( itemListener );
                buttons[i] = null;
            }        
        }
        
        if( updateCard )
        {
            // Only a full reload empties the panel; layoutButtons adds the options grid and the
            // Customize button back.
            mainPanel.removeAll();
        }
        
        installSets = new Vector();

        // Every set from getRawInstallSets() loses its DoNotInstallRules before the visible list is rebuilt from
        // getInstallSets().
        Enumeration e = getOwnerStep().getInstaller().getRawInstallSets();
        InstallSet currSet;

        while (e.hasMoreElements())
        {
            currSet = (InstallSet)e.nextElement();
            clearDoNotInstallRules(currSet);
        }

        e = getOwnerStep().getInstaller().getInstallSets();

        while (e.hasMoreElements())
        {
            currSet = (InstallSet)e.nextElement();
            installSets.addElement(currSet);
        }

        installSetCount = installSets.size();
        InstallSet baseSet = getOwnerStep().getInstaller().getSelectedInstallSet();

        // Example: if the installer's selected set is the second of three listed sets, it stays
        // chosen. If it is not listed, the first listed set is chosen instead.
        if (installSetCount > 0)
        {

            // The initial selected Set is based on the value of
            // baseSet.
            // If baseSet isn't listed as one of the installSets, then
            // we select the set listed first.
            if (installSets.contains(baseSet))
            {
                this.chosenSet = baseSet;
            }
            else
            {
                this.chosenSet = (InstallSet) installSets.elementAt(0);
            }
        }
        else
        {
            // With no listed sets, chosenSet is the installer's selection as it stands, possibly
            // null, and no buttons are built.
            this.chosenSet = baseSet;
        }

        buttons = new ImageButton[installSetCount];

        itemListener =
            new ItemListener()
        {
        	/*
        	 *  ITEMLISTENER ANONYMOUS INNER CLASS METHOD
        	 */
            public void itemStateChanged(java.awt.event.ItemEvent e)
            {
                ImageButton whichButton = (ImageButton)e.getItem();
                updateButtonColor(whichButton);

                // Deselect events only recolour the label; chosenSet moves only on the select
                // event of the newly picked button.
                if (whichButton.isSelected())
                {
                    Enumeration els = installSets.elements();
                    InstallSet currSet = (InstallSet)els.nextElement();

                    // Matches by visual name, so the first listed set with the button's name
                    // becomes chosenSet.
                    while (!currSet.getVisualName().equals(whichButton.getVisualName()))
                    {
                        currSet = (InstallSet)els.nextElement();
                    }

                    // And now 'currSet' should contain the set corresponding
                    // to whichButton.
                    chosenSet = currSet;
                }
            }
        };

        // All buttons share one group, so selecting one deselects the one before it.
        ToggleGroup group = new ToggleGroup();

        for (int i = 0; i < installSetCount; i++)
        {
            InstallSet tmp = (InstallSet)installSets.elementAt(i);

            // Only the normal image is given; with no pressed image, ImageButton falls back to the
            // normal image when pressed.
            buttons[i] = new ImageButton( AppFlags.loadImage( getOwnerStep().getInstaller().resolveDirectory(tmp.getImagePath(), tmp.getImageName() ) ), null, null, null);
            buttons[i].setGroup(group);
            buttons[i].setVisualName(tmp.getVisualName());

            // Buttons are paired to chosenSet by visual name, not by object.
            if (!buttons[i].getVisualName().equals(chosenSet.getVisualName()))
            {
                buttons[i].setSelected(false);
            }
            else
            {
                buttons[i].setSelected( true );
            }

            // The listener is attached after the initial setSelected call, so building the buttons
            // fires nothing into it.
            buttons[i].addItemListener(itemListener);
        }
       
       // If customization isn't allowed for this Step,
        //  then don't show the "Customize..." button.
        if (! ( (ChooseInstallSet)ownerStep).isCustomizeAllowed() && customizeButton != null)
        {
            customizeButton.setVisible(false);
        }

        layoutButtons();

        if ( updateCard )
        {
            // customUI is rebuilt only on a full reload, after this screen's buttons exist.
            customUI.CustomizeAfterInstallerKnown();
        }

        built = true;
    }
    
    private void addInstallSetPanel( Container parent, int ind )
    {
        InstallPiece tmp = (InstallSet)installSets.elementAt( ind );                             
        // Each grid cell holds the button together with the set's name and description, built by
        // ISContainer.
        parent.add( "Center", new ISContainer( buttons[ind], tmp.getVisualName(), tmp.getDescription() ) );
    }
    
    public void customizeAfterFrameKnown()
    {
        super.customizeAfterFrameKnown();
        
        // Validating the frame first lays out the buttons; updateButtonColor does nothing for a
        // button that has no ISContainer parent yet.
        AppFlags.getOwnerFrame(this).validate();
        
        for( int i = 0; i < buttons.length; i++ )
        {
            updateButtonColor( buttons[i] );                
        }
    }
    
    public void hideAllSets()
    {
        // Clearing first leaves exactly one DoNotInstallRule on each set, however many it carried
        // before.
        Enumeration e = getOwnerStep().getInstaller().installSets.elements();
        Object tmp;

        while ( e.hasMoreElements() )
        {
            tmp = e.nextElement();
            clearDoNotInstallRules( ( InstallSet )tmp );
            ( ( InstallSet )tmp ).addRule(  new DoNotInstallRule() );
        }

    }

    public InstallSet publishChosenSet()
    {
        VariableAccessor v = VariableAccessor.getInstance();
        // Also called a second time by stepUIActionPerformed. Each call rewrites the same
        // variables from the current chosenSet.
        v.setVariable( "CHOSEN_INSTALL_SET", chosenSet.getShortName() );

        Enumeration currBundle = chosenSet.getInstallBundles();
        int i = 1;

        while (currBundle.hasMoreElements())
        {
            v.setVariable("CHOSEN_INSTALL_BUNDLE_" + i,
                          ( (InstallBundle)currBundle.nextElement()).getShortName()
            );
            i++;
        }

        // Example: a set with 2 bundles sets CHOSEN_INSTALL_BUNDLE_1 and _2 and a NUM of 2. If the
        // installer has 5 bundles, _3 to _5 are then set to empty, so none keeps a value from an
        // earlier choice.
        v.setVariable("CHOSEN_INSTALL_BUNDLE_NUM", String.valueOf(i - 1));

        for (; i <= getOwnerStep().getInstaller().installBundles.size(); i++)
        {
            v.setVariable("CHOSEN_INSTALL_BUNDLE_" + i, "");
        }

        return chosenSet;
    }

    public Vector getInstallSets()
    {
        return installSets;
    }
    
    public void layoutButtons()
    {
        // Up to three sets go in one column with one set per row. Example: 5 sets give 2 columns,
        // piecesPerCol 2 and remnant 1, so a 3-by-2 grid. Indices 0 to 3 fill the first two rows
        // and index 4 takes the last row.
        int colCount = 1, remnant, piecesPerCol = installSetCount;
        
        if( installSetCount > 3 )
        {
            colCount = 2;
            piecesPerCol = installSetCount / 2;
            remnant = installSetCount % 2;
        }
        else
        {
            remnant = 0;
        }
        
        if( optionsPanel != null)
        {
            optionsPanel.removeAll();
        }
        
        optionsPanel = new EmptyContainer();
             
        optionsPanel.setLayout( new GridLayout( piecesPerCol + remnant, colCount ) );

        for( int i = 0; i < colCount; i++ )
        {
            for( int j = 0; j < piecesPerCol; j++ )
            {
                addInstallSetPanel( optionsPanel, i * piecesPerCol + j );                
            }
        }
        
        if( remnant == 1 )
        {
            addInstallSetPanel( optionsPanel, piecesPerCol * colCount );                
        }
        
        // The options grid takes the top cell and stretches both ways; the Customize button is
        // removed and re-added below it, anchored bottom right.
        mainPanel.addComponent(  optionsPanel, 0, 0, 1, 1, 1, new Insets( 0, 0, 0, 0 ), GridBagConstraints.CENTER, 1, 1 );

        if(customizeButton != null)
        {
            mainPanel.remove(customizeButton);
            mainPanel.addComponent(customizeButton, 0, 1, 1, 1, 0, new Insets(0, 0, buf / 5, 0), GridBagConstraints.SOUTHEAST, 0, 0);
        }
    }
        
    public void reload()
    {      
        refresh( true );
    }

    public void clearDoNotInstallRules(InstallSet currSet)
    {
        // Matching rules are gathered first and removed afterwards, so the rule list is not
        // changed while it is being enumerated.
        Vector rulesToClear = new Vector();
        Enumeration currRules = currSet.getRules();
        Rule currRule;

        if( currRules != null )
        {
            while ( currRules.hasMoreElements() )
            {
                currRule = (Rule)currRules.nextElement();
    
                if ( currRule != null && (currRule instanceof DoNotInstallRule))
                {
                    rulesToClear.addElement(currRule);
                }
            }
        }

        Enumeration e = rulesToClear.elements();

        while (e.hasMoreElements())
        {
            currSet.removeRule((Rule)e.nextElement());
        }
    }

    public void chooseSet(InstallSet set)
    {
        // A set not on the list falls back to getSelectedInstallSet(), which may itself be unlisted.
        if (installSets.contains(set))
        {
            this.chosenSet = set;
        }
        else
        {
            this.chosenSet = getOwnerStep().getInstaller().getSelectedInstallSet();
        }
    }

    private void updateButtonColor( ImageButton button )
    {
    	ISContainer cont = (ISContainer)button.getParent();
        
        if( cont != null )
        {
            // The selected set's label is drawn dark blue and the others black.
            Color labelColor = ( button.isSelected() ) ? new Color( 0, 0, 128 ) : Color.black;
            cont.getLabel().setForeground( labelColor );
           
            if(AppFlags.liveRepaint && !(AppFlags.noCustomize))
            {
                cont.getLabel().repaint() ;
            }
        }        
    }

    public void stepUIActionPerformed(ActionEvent an_event)
    {
        // Before customizing, the step action commits chosenSet here: every other set is excluded
        // and the chosen one is cleared of exclusions. After customizing, the choice belongs to
        // customUI.
        if( !( ( ChooseInstallSet )getOwnerStep() ).goBackToSelf )
        {        
            InstallSet selectedSet = publishChosenSet();
            
           // Exclude every other set, then clear the DoNotInstallRules from the selected one.
            Enumeration currSet = getOwnerStep().getInstaller().installSets.elements();
    
            while ( currSet.hasMoreElements() )
            {
                InstallPiece tmp = (InstallSet)currSet.nextElement();
                if ( tmp != selectedSet )
                {
                    tmp.addRule( new DoNotInstallRule() );
                }
            }
           
            clearDoNotInstallRules(selectedSet);
    
            // The size read is reset because the selected set now differs, which changes what gets
            // installed.
            getOwnerStep().getInstaller().setSelectedInstallSet(publishChosenSet());
            getOwnerStep().getInstaller().resetSizeRead();    
        }
        else
        {
            customUI.stepUIActionPerformed( an_event );
        }
    }
    
    public void stepUIHidden()
    {
        if( ( ( ChooseInstallSet )getOwnerStep() ).goBackToSelf )
        {
            customUI.stepUIHidden();
        }
    }
    public void stepUIShown()
    {
    	// Needs refresh to have run, since buttons and chosenSet are read without null checks.
    	// Only the first button whose visual name matches is reselected.
    	super.stepUIShown();
    	int i;
    	for( i = 0; i < buttons.length; i++ )
    	   {
			if(this.chosenSet.getVisualName().equals(buttons[i].getVisualName())) 
			{
				buttons[i].setSelected( true );
	            updateButtonColor( buttons[i] );
	            break;
			}
	   }	
    }
    
    /**
     * One grid cell: the button sits in the first column and spans both rows; the name label and
     * the description share the second column.
     */
    class ISContainer extends LayoutHelper
    {
        public ImageButton button;
        public Label label;
        public AlignedLabel description;
        
        public ISContainer( ImageButton theButton, String labelString, String descString )
        {
            button = theButton;        
            label = new Label( labelString );
            description = new AlignedLabel( descString );
            
            // The name is bold only while an override locale is active. It is 14 point, and the
            // description is 10 point in the base font.
            int f = (ExternalPropertyLoader.isOverrideLocaleActive() ? Font.BOLD : 0);
            
            label.setFont( new Font( baseFont.getName(), f, 14 ) );
            description.setFont( new Font( baseFont.getName(), 0, 10 ) );
            
            layoutComponents();
        }
        
        public Label getLabel()
        {
            return label;
        }
        
        private void layoutComponents()
        {
            Insets insets = null;
            
            addComponent( button, 0, 0, 1, 0, 0, new Insets( 5, 20, 0, 0 ), GridBagConstraints.NORTHWEST, 0.0, 1.0 );
            addComponent( label, 1, 0, 1, 1, 0, new Insets( 0, 10, 0, 0 ), GridBagConstraints.NORTHWEST, 1.0, 0.0 );
            addComponent( description, 1, 1, 0, 0, 1, new Insets( 0, 10, 7, 0 ), GridBagConstraints.NORTHWEST, 1.0, 1.0 );
        }
    }
}
