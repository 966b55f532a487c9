/*
 * Adds three steps to an Installer with the middle one disabled before it is added. It checks the
 * step links first, then starts StepMaster and checks where Next and Back land.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.assertSame;

import com.zerog.ia.installer.steps.ImportantNote;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.steps.Intro;

import java.awt.event.ActionEvent;

import org.junit.Test;

/**
 * Next and Back pass over a disabled step: StepMaster adds no card for it.
 */
public class StepTest {

	@Test
	public void nextAndBackSkipDisabledStep() {
		Installer installer = new Installer();
		StepMaster sm = installer.getStepMaster();
		Intro intro = new Intro();
		ImportantNote note = new ImportantNote();
		InstallDir dir = new InstallDir();
		intro.setReferenceName("intro");
		note.setReferenceName("note");
		dir.setReferenceName("setDir");
		note.setEnabled(false);
		installer.addVisualChild(intro);
		installer.addVisualChild(note);
		installer.addVisualChild(dir);

		// The links alone already bypass the disabled note, before StepMaster has shown anything.
		assertSame(dir, intro.getNextStep());
		assertSame(intro, dir.getPreviousStep());

		sm.setFirstStep(intro);
		sm.go();
		// The event carries the Next button as its source, as a click on it would, and
		// actionPerformed is called directly on this thread rather than through the event queue.
		sm.actionPerformed(new ActionEvent(sm.getNextBttn(), ActionEvent.ACTION_PERFORMED, ""));
		assertSame(dir, sm.getCurrentStep());
		sm.actionPerformed(new ActionEvent(sm.getPrevBttn(), ActionEvent.ACTION_PERFORMED, ""));
		// Back from setDir must skip the note as well and return to intro.
		assertSame(intro, sm.getCurrentStep());
	}
}
