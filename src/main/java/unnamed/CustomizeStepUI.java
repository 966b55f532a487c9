package unnamed;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ChooseInstallSet;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.FakeNdInstallPieceProvider;
import com.zerog.ia.installer.util.FakeNdTree;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Subcomponent of ChooseInstallSetUI
 */
public class CustomizeStepUI extends StepUI implements ItemListener {
	public FakeNdTree 			tree;
	public BundleTreeProvider		treeProvider;
	public InstallSet				customSet, selectedSet, originalSet;
	public Choice				setChoice;
	public Label				currentLabel;
	public LayoutHelper			topLayout;
	public LayoutHelper			treeLayout;
	public ScrollPane			treeScroll;
	public AlignedLabel			treeBorder;
	public ChooseInstallSetUI		setManager;
	public final String			kiloByteString = Messages.getString("CustomizeUI.kiloByteStr");
	
	public CustomizeStepUI(Step os, ChooseInstallSetUI manager)	{
		super(os);

		setManager = manager;
		topLayout = new LayoutHelper();
		currentLabel = new Label(Messages.getString("CustomizeUI.currentISLbl"));
		setChoice = new Choice();
		treeScroll = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		tree = new FakeNdTree();
		treeLayout = new LayoutHelper();
		treeBorder = createTreeBorder();

		int labelStyle = Font.PLAIN;
		// The label turns bold only while a locale override is active.
		if ( ExternalPropertyLoader.isOverrideLocaleActive() ) {
			labelStyle = Font.BOLD;
		}

		Font boldBaseFont = new Font( baseFont.getName(), labelStyle, baseFont.getSize() );
		currentLabel.setFont( boldBaseFont );
		treeBorder.setFont( baseFont );

		treeScroll.setBackground(Color.white);
		treeScroll.setForeground(Color.black);
		treeLayout.setBackground(Color.white);
		treeLayout.setForeground(Color.black);
		setChoice.addItemListener(this);
		setChoice.setBackground(Color.white);
				setChoice.setForeground(Color.black);		
		topLayout.addComponent(currentLabel, 0, 0, 1, 1, GridBagConstraints.NONE, 		new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
		topLayout.addComponent(setChoice, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, 	new Insets(0, buf, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		treeScroll.add(tree);
		treeLayout.addComponent(treeBorder, 0, 0, 1, 1, GridBagConstraints.BOTH, 	new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
		// In a wide layout the tree stretches and shares extra width; otherwise it only fills
		// vertically.
		int fill = (FileUtil.wideLayout) ? GridBagConstraints.BOTH : GridBagConstraints.VERTICAL;
		int weightX = (FileUtil.wideLayout) ? 1 : 0;
		mainPanel.addComponent(topLayout, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, 	new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
		mainPanel.addComponent(treeScroll, 	0, 1, 1, 1, fill, 						new Insets(buf, 0, 0, 0), GridBagConstraints.CENTER, weightX, 1);
		mainPanel.addComponent(treeLayout,	1, 1, 1, 1, GridBagConstraints.BOTH, 	new Insets(buf, buf / 2, 0, 0), GridBagConstraints.CENTER, 1, 1);
	}

	/**
	 * Fills the set choice and rebuilds the bundle tree for the current installer.
	 */
	public void CustomizeAfterInstallerKnown() {
		populateSetChoice();
		// Detach the old provider first so tree events never reach two providers; reset drops its
		// source and its cached bundles.
		if ( treeProvider != null ) {
			tree.removeNodeActionListener( treeProvider );
			tree.removeItemListener( treeProvider );
			tree.setProvider( null );
			treeProvider.reset();
		}
		treeProvider = new BundleTreeProvider( getOwnerStep().getInstaller().installBundles );
		tree.setProvider( treeProvider );
		tree.addNodeActionListener( treeProvider );
		tree.addItemListener( treeProvider );
		// Fixed bounds for the tree's parent: 215x150 at (30, 35).
		tree.getParent().setBounds( 30, 35, 215, 150 );
		getOwnerStep().getInstaller().resetSizeRead();
		getOwnerStep().getInstaller().getSize();
	}
	/**
	 * Makes the previous button return to the install set screen.
	 */
	public void customizePreviousButton() {
		// Adds a new listener on every call, so calling this twice runs the handler twice.
		stepMaster.getPrevBttn().addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Don't bother with rest of method if we didn't come here from the install set screen.
					if ( !( (ChooseInstallSet) getOwnerStep() ).goBackToSelf ) {
						return;
					}
					removeCustomSet();
					setManager.hideAllSets();
					// Swap this card out for the install set screen under the step's reference
					// name, then clear goBackToSelf so later Previous presses return early.
					getStepMaster().getCardLayout().removeLayoutComponent(CustomizeStepUI.this);
					stepMaster.getMainPanel().remove(CustomizeStepUI.this);
					stepMaster.getMainPanel().add(setManager, getOwnerStep().getReferenceName());
					getStepMaster().getCardLayout().show(stepMaster.getMainPanel(), getOwnerStep().getReferenceName());
					( (ChooseInstallSet) getOwnerStep() ).goBackToSelf = false;
				}
			}
		);
	}
	/**
	 * Publishes the selected set and its bundles as installer variables and returns the set.
	 */
	public InstallSet exportSelectedSet() {
		// Tell external variables what set and bundle we just chose
		VariableAccessor varAcc = VariableAccessor.getInstance(); 
		varAcc.setVariable("CHOSEN_INSTALL_SET", "CUSTOMIZED_SET");
		Enumeration bundleEnum = selectedSet.getInstallBundles();
		int x;
		for (x = 1; bundleEnum.hasMoreElements(); x++) {
			varAcc.setVariable("CHOSEN_INSTALL_BUNDLE_" + x, ( (InstallBundle) bundleEnum.nextElement() ).getShortName() );
		}
		// x is now one higher than we need it to be because we've iterated through the last bundle
		varAcc.setVariable("CHOSEN_INSTALL_BUNDLE_NUM", String.valueOf( x - 1 ) );
		// Remove any old variables
		for (; x <= getOwnerStep().getInstaller().installBundles.size(); x++) {
			varAcc.setVariable("CHOSEN_INSTALL_BUNDLE_" + x, "");
		}
		return selectedSet;
	}

	
	/**
	 * Returns the custom set, creating it from the selected set if needed.
	 */
	private InstallSet getOrCreateCustomSet() {
		if (customSet == null) {
			// Edits go to a clone, so the selected set itself is left unchanged.
			createCustomSet( (InstallSet) selectedSet.clone() );
		}
		return customSet;
	}
	
	/**
	 * A component has changed its selection in some way
	 */
	public void itemStateChanged(ItemEvent e) {
		applySelectedSet();
	}

	/** Fill the choice with the install sets whose rules pass */
	private void populateSetChoice() {
		setChoice.removeAll();
		// Sets whose rules fail are left out of the choice.
		for (Enumeration sets = ownerStep.getInstaller().installSets.elements(); sets.hasMoreElements(); ) {
			InstallSet thisSet = (InstallSet) sets.nextElement();
			if ( thisSet.checkRules() ) {
				setChoice.addItem( thisSet.getVisualName() );
			}
		}
	}
	
	/**
	 * Removes the custom set from the choice and the trees.
	 */
	private void removeCustomSet() {
		// customSet must be non-null here.
		setChoice.remove( customSet.getVisualName() );
		customSet.removeFromTrees();
		customSet = null;
	}
	
	/** Force something to be selected */
	private void selectChoice(InstallSet s) {
		setChoice.select( s.getVisualName() );
	}
	
	/** 
	 * Makes the given set the custom set and adds it to the choice.
	 */
	private void createCustomSet(InstallSet s) {
		customSet = s;
		customSet.setInstallSetName( Messages.getString( "CustomizeUI.custom.setVisualName()" ) );
		setChoice.addItem( customSet.getVisualName() );
		tree.refresh();
	}
	
	/**
	 * Shows the given text in the box beside the tree.
	 */
	public void setDescription(String text) {
		treeBorder.setText( text );
	}

	/**
	 * Forces a relayout by changing the size and setting it back.
	 */
	private void refreshLayout() {
		int width = getSize().width;
		int height = getSize().height;
		// Shrinking by one pixel and restoring makes AWT lay the panel out again; setting the same
		// size would change nothing.
		setSize(width - 1, height - 1);
		setSize(width, height);
	}
	/**
	 * When we came here from the install set screen, hand the selected set back to it.
	 */
	public void stepUIActionPerformed(ActionEvent e) {
		if ( ( (ChooseInstallSet) getOwnerStep() ).goBackToSelf ) {
			setManager.hideAllSets();
			setManager.clearDoNotInstallRules( selectedSet );
			getOwnerStep().getInstaller().setRootInstallSet( selectedSet );
		}
	}
	
	/**
	 * Restore the title label to the last known correct text value.
	 */
	public void stepUIHidden() {
		getOwnerStep().setTitle( getOwnerStep().getTitle() );
	}

	/**
	 * Called when the user is ready to customize.  Grab the selected 
	 * set from the SetMgr and create a copy of it in case they chose to cancel 
	 * out of the customization from now on.
	 * Refresh the layout
	 */
	public void stepUIShown() {
		// Get the set they've chosen from the ChooseInstallSetUI
		selectedSet = setManager.publishChosenSet();
		originalSet = selectedSet;
		// And make a copy of it for customizing
		createCustomSet( (InstallSet) selectedSet.clone() );
		titleLbl.setText( Messages.getString("CustomizeUI.titleLbl") );
		setChoice.select( selectedSet.getVisualName() );
		treeScroll.doLayout();
		refreshLayout();
		tree.refresh();
	}


	/**
	 * Figure out which custom set corresponds to the selection in the Choice and populate
	 * the tree with it.
	 */
	private void applySelectedSet() {
		// The custom set is matched by its visual name; any other entry is looked up by its index
		// in the manager's sets.
		if ( setChoice.getSelectedItem().equals( customSet.getVisualName() ) ) {
			selectedSet = customSet;
		} else {
			int x = setChoice.getSelectedIndex();
			selectedSet = (InstallSet) ( setManager.getInstallSets() ).elementAt( x );
		}
		setManager.chooseSet( selectedSet );
		treeProvider.setSelectedSet( selectedSet );
		tree.refresh();
	}
	
	private AlignedLabel createTreeBorder() {
		AlignedLabel label;
		label = new AlignedLabel() {
			public void paint(Graphics g) {
				super.paint(g);
				// Draws a sunken two-pixel bevel; for a 100x50 label, x is 99 and y is 49.
				int x = getBaseSize().width - 1;
				int y = getBaseSize().height - 1;
				g.setColor(Color.gray);
				g.drawLine(0, 0, x, 0);
				g.drawLine(0, 0, 0, y);
				g.setColor(Color.black);
				g.drawLine(1, 1, x-2, 1);
				g.drawLine(1, 1, 1, y-2);
				g.setColor(Color.lightGray);
				g.drawLine(1, y-1, x-1, y-1);
				g.drawLine(x-1, 1, x-1, y-1);
				g.setColor( Color.lightGray.brighter() );
				g.drawLine(0, y, x, y);
				g.drawLine(x, 0, x, y);
			}
		};
		label.setAlignment(Label.CENTER);
		label.setVerticalAlignment(4);
		return label;
	}
	/**
	 * Inner class to mediate between the FakeNdTree and the InstallBundles that form its nodes.
	 */
	class BundleTreeProvider extends FakeNdInstallPieceProvider implements ActionListener, ItemListener {
		public Vector bundles = null;
		public BundleTreeProvider(Vector source) {
			super(source);
		}
		public void actionPerformed(ActionEvent e) {
			InstallBundle bnd = (InstallBundle) e.getSource();
			if ( bnd.getDescriptionIsText() && (bnd.getDescription() != null ) ) {
				setDescription( bnd.getDescription() );
			} else {
				setDescription(" ");
			}
		}
		public void reset() {
			super.source = null;
			bundles = null;
		}
		public int getColCount() {
			return 1;
		}
		public int getColumnWidth(int col) {
			if (col == 0) {
				// getColCount returns 1, so only the 195 width is used here.
				return 195;
			} else if (col == 1) {
				return 60;
			} else
			return 40;
		}
		
		/**
		 * Need different handling on root nodes vs. non-root nodes.
		 */
		public Object getChildNode(Object node) {
			Object returnVal;
			if ( node instanceof Installer ) {
				// Read the bundles only once
				if (bundles == null) {
					bundles = new Vector();
					for ( Enumeration e = ownerStep.getInstaller().getInstallBundles(); e.hasMoreElements(); ) {
						Object current = e.nextElement();
						bundles.addElement( current );
					}
				}
				// Return the first bundle
				returnVal = bundles.elementAt(0);
			} else {
				InstallPiece currentRoot = (InstallPiece) node;
				if ( ((InstallPiece) node).getNumberVisualChildren() > 0) {
					returnVal = currentRoot.getVisualChildAt(0);
				} else {
					returnVal = null;
				}
			}				
			return returnVal;
		}
		/**
		 * Overridden specifically for the installbundle case.
		 */
		public Object getFirstRootNode() {
			Object returnVal;
			// Read the bundles only once
			if (bundles == null) {
				bundles = new Vector();
				for ( Enumeration e = ownerStep.getInstaller().getInstallBundles(); e.hasMoreElements(); ) {
					Object current = e.nextElement();
					bundles.addElement(current);
				}
			}
			// Return the first bundle
			returnVal = bundles.elementAt(0);
			return returnVal;
		}
		
		/** Return the siblingNode who follows the given node */
		public Object getNextSibling(Object node) {
			Object returnVal;
			InstallPiece parent = ((InstallPiece) node).getVisualParent();
			if (parent instanceof Installer) {
				// Read the bundles only once
				if (bundles == null) {
					bundles = new Vector();
					for ( Enumeration e = ownerStep.getInstaller().getInstallBundles(); e.hasMoreElements(); ) {
						Object current = e.nextElement();
						bundles.addElement( current );
					}
				}
				int indexOfNode = bundles.indexOf(node);
				// The last bundle has no next sibling, so null ends the walk.
				if ( indexOfNode < bundles.size()-1) {
					// Return the next bundle
					 returnVal = bundles.elementAt(indexOfNode + 1);
				} else {
					returnVal = null;
				}
			} else {
				int indexOfNode = parent.getIndexOfVisualChild((InstallPiece) node);
				if (indexOfNode < parent.getNumberVisualChildren()-1) {
					returnVal = parent.getVisualChildAt(indexOfNode + 1);
				} else {
					returnVal = null;
				}
			}
			return returnVal;
		}
		
		/** Whether the node belongs to the selected set */
		public boolean isInstallChild(Object n) {
			InstallPiece node = (InstallPiece) n;
			if ( InstallPiece.isInstallChildOf( selectedSet, (InstallPiece) node ) ) {
				return true;
			} else {
				return false;
			}
		}
		
		// Nodes are install pieces; the first column shows the visual name
		public String getValueAt(Object n, int col) {
			InstallPiece node = (InstallPiece) n;
			if (col == 0) {
				return node.getVisualName();
			} else {
				return "";
			}
		}	
	
		// Handles a checkbox change in the tree
		public void itemStateChanged(ItemEvent e) {
			// If another set is selected, switch to a fresh custom copy of it first
			if ( exportSelectedSet() != customSet ) {
				removeCustomSet();
				createCustomSet( (InstallSet) selectedSet.clone() );
				setSelectedSet( getOrCreateCustomSet() );
				selectChoice( getOrCreateCustomSet() );
			}
			InstallPiece current = (InstallPiece) e.getItem();
			// Clicking a member removes it with its visual links; clicking a non-member adds it
			// together with its visual children.
			if ( InstallPiece.isInstallChildOf( getOrCreateCustomSet(), (InstallPiece) current ) ) {
				getOrCreateCustomSet().destroyInstallLinksToVisualTree(current);
				tree.refresh();
			} else {
				getOrCreateCustomSet().addInstallChildAndItsVisualChildren( current );
				tree.refresh();
			}
			
			// Exports again so the variables reflect the edit, and disables Next while the set has
			// no install children.
			if (exportSelectedSet().getNumberInstallChildren() <= 0) {
				stepMaster.getNextBttn().setEnabled(false);
			} else {
				stepMaster.getNextBttn().setEnabled(true);
			}
				
		}
		public void setSelectedSet(InstallSet set) {
			selectedSet = set;
		}
	}

}
