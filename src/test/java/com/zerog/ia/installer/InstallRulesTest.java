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
     * The action sits in a bundle of the set the user did not choose, then also in a chosen one,
     * then gets a failing rule of its own.
     */
    @Test
    public void installsOnlyWhenOwnRulesAndAnInstallParentPass() throws Exception {
        InstallSet unchosen = new InstallSet();
        unchosen.addRule(new DoNotInstallRule());
        InstallBundle bundle = new InstallBundle();
        unchosen.addInstallChild(bundle);
        CountingAction action = new CountingAction();
        bundle.addInstallChild(action);

        action.install();
        assertEquals(0, action.runs);

        InstallSet chosen = new InstallSet();
        chosen.addInstallChild(bundle);
        action.install();
        assertEquals(1, action.runs);

        action.addRule(new DoNotInstallRule());
        action.install();
        assertEquals(1, action.runs);
    }
}
