package com.zerog.ia.installer;

/**
 * Put on the install sets the user did not choose: it never passes.
 */
public class DoNotInstallRule extends Rule {
    public DoNotInstallRule() {
    }

    /**
     * Any piece holding this rule fails checkRulesSelf, and therefore evalInstallRules.
     */
    public boolean checkSelf() {
        return false;
    }
}
