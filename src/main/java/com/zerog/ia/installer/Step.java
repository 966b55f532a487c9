package com.zerog.ia.installer;

/**
 * One screen of the install wizard. Steps form a linked list in the order the Installer adds
 * them; Next and Back move over the enabled ones only. Each subclass builds its StepUI lazily in
 * getStepUI and then calls this one.
 */
public abstract class Step extends InstallPiece {

	/**
	 * Transient, so the UI is not saved with the project. Subclasses build it again in getStepUI.
	 */
	public transient StepUI stepUI;
	public boolean enabled = true;
	public String title;
	public StepMaster stepMaster;
	public Step nextStep;
	public Step previousStep;

	public StepUI getStepUI() {
		return stepUI;
	}

	/**
	 * Steps built without one use the installer's StepMaster.
	 */
	public StepMaster getStepMaster() {
		// The fallback applies only when stepMaster is null and an installer is known. With no
		// installer, null is returned.
		if (stepMaster == null && getInstaller() != null) {
			return getInstaller().getStepMaster();
		}
		return stepMaster;
	}

	public void setStepMaster(StepMaster stepMaster) {
		this.stepMaster = stepMaster;
	}

	/**
	 * The first enabled step after this one, or null. StepMaster shows a card only for enabled
	 * steps, so a disabled step must never be returned.
	 */
	public Step getNextStep() {
		Step step = nextStep;
		// Disabled steps are skipped. If every following step is disabled, the result is null.
		while (step != null && !step.getEnabled()) {
			step = step.nextStep;
		}
		return step;
	}

	public void setNextStep(Step step) {
		nextStep = step;
	}

	/**
	 * The first enabled step before this one, or null.
	 */
	public Step getPreviousStep() {
		Step step = previousStep;
		while (step != null && !step.getEnabled()) {
			step = step.previousStep;
		}
		return step;
	}

	public void setPreviousStep(Step step) {
		previousStep = step;
	}

	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * The request is honoured only when the matching permission allows it.
	 */
	public void setEnabled(boolean newValue) {
		// A refused request can flip the state. setEnabled(true) with canBeEnabled false leaves
		// the step disabled. setEnabled(false) with canBeDisabled false leaves it enabled.
		if (!newValue) {
			enabled = !canBeDisabled();
		} else {
			enabled = canBeEnabled();
		}
	}

	public boolean canBeEnabled() {
		return true;
	}

	public boolean canBeDisabled() {
		return true;
	}

	public boolean canBeShown() {
		return true;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void CustomizeAfterInstallerKnown() {
		// This relies on the subclass's getStepUI to build the UI. The base getStepUI returns null
		// before that.
		getStepUI().CustomizeAfterInstallerKnown();
	}

	public void customizeAfterFrameKnown() {
		getStepUI().customizeAfterFrameKnown();
	}

	/**
	 * Called when the step's UI is hidden; steps that write their choices to the installer
	 * override it.
	 */
	public void UpdateInstaller() {
	}
}
