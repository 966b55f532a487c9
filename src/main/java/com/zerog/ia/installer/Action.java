package com.zerog.ia.installer;

import com.zerog.ia.installer.events.EndEvent;

import java.util.Enumeration;

import unnamed.ValueEvent;

/**
 * A piece that does something at install time. install() checks the install rules, runs
 * installSelf() between a ValueEvent and an EndEvent, then installs its Installable visual
 * children.
 */
public class Action extends InstallPiece implements Installable {
    public static final long FEATURE_SET = 0x200000L;
    public boolean shouldUninstall = true;

    public void install() throws Exception {
        if (!evalInstallRules()) {
            return;
        }
        // Listeners get onPieceStart before installSelf and onInstallEnd after it. When
        // evalInstallRules fails, neither event is sent and no child is visited.
        processEvent(new ValueEvent(this));
        installSelf();
        processEvent(new EndEvent(this));
        // Children install after the EndEvent. A child that throws is printed and skipped, so the
        // rest still install and install() does not rethrow for it.
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            Object child = e.nextElement();
            if (child instanceof Installable) {
                try {
                    ((Installable)child).install();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void installSelf() throws Exception {
    }

    /**
     * Inserts a right after ref among the visual children, so a walk already past ref still
     * reaches it.
     */
    public void insertVisualInstallable(Action a, InstallPiece ref) {
        // If ref is not a visual child, the index is -1 + 1 = 0, so a goes first.
        addVisualChild(a, getIndexOfVisualChild(ref) + 1);
    }

    public boolean getShouldUninstall() {
        return shouldUninstall;
    }

    public void setShouldUninstall(boolean shouldUninstall) {
        this.shouldUninstall = shouldUninstall;
    }
}
