package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ChooseJavaVM;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.List;
import java.io.File;
import java.util.Enumeration;

/**
 * Java VM step screen: the step's header above the list of the VMs it found. The step is
 * enabled only where no VM is installed.
 */
public class ChooseJavaVMUI extends StepUI {

	public AlignedLabel headerLabel;
	public List vmList;

	public ChooseJavaVMUI(ChooseJavaVM step) {
		super(step);
		headerLabel = new AlignedLabel(step.getHeader(), 0, 3);
		vmList = new List(8, false);
		mainPanel.addComponent(headerLabel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
		mainPanel.addComponent(vmList, 0, 1, 0, 1, GridBagConstraints.BOTH,
				new Insets(buf, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
	}

	/**
	 * Searches the VMs and lists them; with no choice for the user the list cannot be changed.
	 */
	public void CustomizeAfterInstallerKnown() {
		ChooseJavaVM step = (ChooseJavaVM) getOwnerStep();
		step.searchForVMs();
		// The list is cleared first, so a repeated call does not list the VMs twice.
		vmList.removeAll();
		for (Enumeration e = step.javaVMPaths.elements(); e.hasMoreElements();) {
			vmList.add((String) e.nextElement());
		}
		if (vmList.getItemCount() > 0) {
			// The first VM is preselected, so a user who picks nothing still has one chosen.
			vmList.select(0);
		}
		vmList.setEnabled(step.getUserHasVMChoice());
		super.CustomizeAfterInstallerKnown();
	}

	/**
	 * The VM the user picked names $JAVA_HOME$ (the folder above its bin), which the launchers
	 * that the install writes run.
	 */
	public void stepUIHidden() {
		// A disabled list means no choice, so $JAVA_HOME$ is then left as the step set it.
		String vm = vmList.isEnabled() ? vmList.getSelectedItem() : null;
		if (vm != null) {
			// The path climbs two levels: "C:\jdk\bin\java.exe" gives "C:\jdk".
			MagicFolder.get(996).setPath(new File(vm).getParentFile().getParent());
		}
		super.stepUIHidden();
	}
}
