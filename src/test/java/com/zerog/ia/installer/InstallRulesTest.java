package com.zerog.ia.installer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InstallRulesTest {

    static class CountingAction extends Action {
        int runs;

        public void installSelf() {
            runs++;
        }
    }

    /**
     * An action of a chosen set is not installed when a rule of its own fails (the set not
     * chosen is WizardJobsTest's install-set job).
     */
    @Test
    public void ownFailingRuleStopsTheInstall() throws Exception {
        InstallSet chosen = new InstallSet();
        InstallBundle bundle = new InstallBundle();
        chosen.addInstallChild(bundle);
        CountingAction action = new CountingAction();
        bundle.addInstallChild(action);
        // In a chosen set with no rules of its own, the action installs once.
        action.install();
        assertEquals(1, action.runs);

        // A failing rule on the action itself keeps the count at 1.
        action.addRule(new DoNotInstallRule());
        action.install();
        assertEquals(1, action.runs);
    }
}
