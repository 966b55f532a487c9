/*
 * Shows a license in a read-only text area with mutually exclusive accept and decline boxes. The
 * Next button is disabled while decline is selected and enabled when accept is chosen. The boxes
 * share one CheckboxGroup and start with decline selected. CustomizeAfterInstallerKnown resets
 * them from the step's agree-by-default setting. stepUIShown applies the disabled state again each
 * time the panel appears.
 */
package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.LicenseAgr;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class LicenseAgrUI extends StepUI implements ItemListener{
		public TextArea licenseText;
		public Label aboveLabel;
		public Label belowLabel;
		public Checkbox declineBox;
		public Checkbox acceptBox;
		public boolean licenseAccepted = false;

		public LicenseAgrUI(LicenseAgr agr){
			super(agr);
			CheckboxGroup agreeGroup = new CheckboxGroup();

			aboveLabel = new Label(Messages.getString("LicenseAgrUI.aboveLbl"));
			licenseText    = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
			belowLabel     = new Label(Messages.getString("LicenseAgrUI.belowLbl"));
			declineBox     = new Checkbox(Messages.getString("LicenseAgrUI.noCb"), agreeGroup, true);
			acceptBox      = new Checkbox(Messages.getString("LicenseAgrUI.yesCb"), agreeGroup, false);

			aboveLabel.setFont(new Font(StepUI.baseFont.getName(),
																	ExternalPropertyLoader.isOverrideLocaleActive()?Font.BOLD:Font.PLAIN,
																	StepUI.baseFont.getSize()));

			licenseText.setEditable(false);
			licenseText.setBackground(Color.white);
			licenseText.setForeground(Color.black);
			declineBox.addItemListener(this);
			acceptBox.addItemListener(this);

			buildLayout();
		}

		public void CustomizeAfterInstallerKnown() {
			// Text and defaults come from the owning step only here, after the installer is known,
			// so until this call the text area is empty.
			licenseText.setText(((LicenseAgr)getOwnerStep()).loadLicenseText());
			// The two states are set as opposites, so exactly one box is selected, matching the
			// group's single-choice rule.
			declineBox.setState(!((LicenseAgr)getOwnerStep()).getAgreeWithLicenseByDefault());
			acceptBox.setState(((LicenseAgr)getOwnerStep()).getAgreeWithLicenseByDefault());
			super.CustomizeAfterInstallerKnown();
		}

		public void buildLayout() {
			// Accept is added first, so it takes the left of the two equal columns, separated by
			// buf.
			Container partnerPanel = new Panel(new GridLayout(1, 2, buf, 0));
			partnerPanel.add(acceptBox);
			partnerPanel.add(declineBox);

			mainPanel.addComponent(aboveLabel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL,
														 new Insets(0, 0, 0, 0), GridBagConstraints.WEST,
														 1, 0);
			mainPanel.addComponent(licenseText, 0, 1, 0, 1, GridBagConstraints.BOTH,
														 new Insets(buf, 0, 0, 0), GridBagConstraints.CENTER,
														 1, 1);
			mainPanel.addComponent(belowLabel, 0, 2, 1, 1, GridBagConstraints.NONE,
														 new Insets(buf, 0, 0, 0), GridBagConstraints.CENTER,
														 0, 0);
			mainPanel.addComponent(partnerPanel, 0, 3, 1, 1, GridBagConstraints.NONE,
														 new Insets(0, 0, 0, 0), GridBagConstraints.CENTER,
														 0, 0);
		}

		public void itemStateChanged(ItemEvent e){
			Component source = (Component)e.getSource();
			if(source == declineBox){
				// Only setNextEnabled depends on this state check, so the decline dialog opens on
				// every item event from declineBox.
				if(declineBox.getState())
					setNextEnabled(false);
				(new LicenseDeclineDialog(AppFlags.getParentFrame(this))).setVisible(true);
			} else if (source == acceptBox){
				if(acceptBox.getState())
					setNextEnabled(true);
			}
		}

		public void setNextEnabled(boolean enable){
			// Changes the Next button owned by stepMaster, not a control inside this panel.
			stepMaster.getNextBttn().setEnabled(enable);
		}

		public void stepUIShown(){
			/* Keep the next button disabled while the license agreement
			 * is declined.
			 */
			if(declineBox.getState())
				setNextEnabled(false);
			super.stepUIShown();
		}

	}
