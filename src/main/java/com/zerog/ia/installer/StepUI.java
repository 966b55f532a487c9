package com.zerog.ia.installer;

import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;

import unnamed.GridBagPanel;
import unnamed.GridPanel;
import unnamed.ValueEvent;
import unnamed.VariableAccessor;

public class StepUI extends GridPanel
{

	public GridBagPanel contentPane;

	public Label titleLbl;

	public GridPanel mainPanel;

	public transient boolean nextStepCanHavePreviousButton =
		true;

	/**
	 * This sets the size of all screens.
	 */
	public static final int UI_WIDTH = 470, UI_HEIGHT = 290;

	public Step ownerStep;

	public boolean wantQuit = false;

	public StepMaster stepMaster;

	public static final Font baseFont = new Font("Dialog", Font.PLAIN, 12);

	public static final Color titleColor = new Color(0, 0, 64);

	public GridBagConstraints gbc = null;

	public int buf = 10;

	public static VariableAccessor variables = VariableAccessor.getInstance();

	///////////////////////////////////////////////////////////////////////////////
	//     CONSTRUCTOR                                                         	 //
	///////////////////////////////////////////////////////////////////////////////

	/**
	 *  Constructor for the StepUI object
	 */
	public StepUI(Step step)
	{
		this(step, true);
	}

	/**
	 *  Constructor for the StepUI object
	 */
	public StepUI(Step stepIn, boolean wantTitle)
	{

		super();
		setFont(baseFont);

		ownerStep = stepIn;
		stepMaster = ownerStep.getStepMaster();

		// The order matters: components must exist before the customize hooks use them, and they
		// are placed in the layout last. Subclass overrides run here before the subclass's own
		// field initializers.
		createUI();
		customizeComponents();
		customizeMajorLayout(wantTitle);
	}
	
	public void CustomizeAfterInstallerKnown()
	{
		return ;
	}
	
	private void createUI()
	{
		contentPane = new GridBagPanel();
		titleLbl = new Label("", Label.RIGHT);
		mainPanel = new GridPanel();
	}

	public void customizeAfterFrameKnown()
	{
		return ;
	}
	
	public void customizeCancelButton()
	{
	}

	public void customizeComponents()
	{
		customizeNextButton();
		customizePreviousButton();
		customizeCancelButton();
		customizeTitle();
		customizeMainPanel();
	}

	// override in each subclass and put components in.
	public void customizeMainPanel()
	{
	}

	public void customizeMajorLayout(boolean wantTitleParam)
	{

		int gridy = 0;

		// Title panel
		if (wantTitleParam)
		{
			// gridy++ puts mainPanel in row 1 when there is a title and in row 0 when there is
			// not.
			contentPane.addToLayout(
				titleLbl,
				0,
				gridy++,
				0,
				1,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, buf, 0, buf),
				GridBagConstraints.CENTER,
				1,
				0);
		}

		// Holds all customizable controls
		contentPane.addToLayout(
			mainPanel,
			0,
			gridy,
			0,
			0,
			GridBagConstraints.BOTH,
			new Insets(0, buf, buf / 2, buf),
			GridBagConstraints.CENTER,
			1,
			1);

		// Main layout
		addComponent(
			contentPane,
			0,
			0,
			1,
			1,
			GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0),
			GridBagConstraints.CENTER,
			1,
			1);

	}

	public void customizeNextButton()
	{
	}

	public void customizePreviousButton()
	{
	}

	public void customizeTitle()
	{
		int fontStyle = Font.PLAIN;
		if(ExternalPropertyLoader.isOverrideLocaleActive()) fontStyle = Font.BOLD;
		// Titles are 16 point, bold only while the override locale is active.
		titleLbl.setFont(new Font(baseFont.getName(), fontStyle, 16));
		titleLbl.setForeground(titleColor);
	}

	/**
	 *  Gets the nextStepCanHavePreviousButton attribute of the StepUI object
	 *
	 * @return    The nextStepCanHavePreviousButton value
	 */
	public boolean getNextStepCanHavePreviousButton()
	{

		return nextStepCanHavePreviousButton;
	}

	/**
	 *  Gets the ownerStep attribute of the StepUI object
	 *
	 * @return    The ownerStep value
	 */
	public Step getOwnerStep()
	{

		return ownerStep;
	}

	/**
	 *  Gets the preferredSize attribute of the StepUI object
	 *
	 * @return    The preferredSize value
	 */
	public Dimension getPreferredSize()
	{

		// Every step reports this same fixed size, whatever it contains.
		return new Dimension(UI_WIDTH, UI_HEIGHT);
	}

	public StepMaster getStepMaster()
	{
		return stepMaster;
	}

	/**
	 *  Sets the nextStepCanHavePreviousButton attribute of the StepUI object
	 *
	 * @param  trueOrFalse  The new nextStepCanHavePreviousButton value
	 */
	public void setNextStepCanHavePreviousButton(boolean trueOrFalse)
	{

		nextStepCanHavePreviousButton = trueOrFalse;
	}

	public void stepUIActionPerformed(ActionEvent evt)
	{
	}

	public void stepUIHidden()
	{

		// EndEvent is fired before the installer is updated from this step.
		ownerStep.processEvent(new EndEvent(this));
		ownerStep.UpdateInstaller();
		
	}

	public void stepUIShown()
	{

		((StepUI) this).titleLbl.setText(getOwnerStep().getTitle());
		getOwnerStep().processEvent(new ValueEvent(this));
		
	}

}
