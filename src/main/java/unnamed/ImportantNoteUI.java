/*
 * Builds an installer panel that shows a read-only note below a caption label. The note text is
 * not known at construction and is filled in from the owning step in CustomizeAfterInstallerKnown.
 */
package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ImportantNote;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;

public class ImportantNoteUI extends StepUI{
	public Label aboveLabel;
	public TextArea noteText;
	public ImportantNote note;
	
		public ImportantNoteUI(ImportantNote note) {
			super(note);
			this.note = note;

			aboveLabel = new Label(Messages.getString("ImportantNoteUI.aboveLbl"));
			noteText		 = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);

			// The caption is bold only while the external locale override is active.
			aboveLabel.setFont(new Font(StepUI.baseFont.getName(),
																	ExternalPropertyLoader.isOverrideLocaleActive()?Font.BOLD:Font.PLAIN,
																	StepUI.baseFont.getSize()));

			noteText.setBackground(Color.white);
			noteText.setForeground(Color.black);
			noteText.setEditable(false);

			mainPanel.addComponent(aboveLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
														 new Insets(0, 0, 0, 0), GridBagConstraints.WEST,
														 1, 0);
			// The text area sits below the label, fills in both directions and has the only
			// vertical weight, so it takes any extra height.
			mainPanel.addComponent(noteText, 0, 1, 1, 1, GridBagConstraints.BOTH,
														 new Insets(buf, 0, buf, 0), GridBagConstraints.CENTER,
														 1, 1);
		}

		public void CustomizeAfterInstallerKnown() {
			noteText.setText(((ImportantNote)getOwnerStep()).loadContent());
			super.CustomizeAfterInstallerKnown();
		}

	}
