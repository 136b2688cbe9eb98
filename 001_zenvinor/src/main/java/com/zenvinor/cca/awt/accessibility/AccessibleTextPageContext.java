package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.shared.util.Settings;

import java.awt.Container;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class AccessibleTextPageContext extends Container.AccessibleAWTContainer {

    /**
     * A SecurityException is swallowed and printed only when the DEBUG setting is enabled; the set
     * created here is returned either way.
     */
    public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet accessiblestateset = new AccessibleStateSet();
        try {
            if(accessiblestateset == null) {
                accessiblestateset = super.getAccessibleStateSet();
                if(page.isShowing())
                    accessiblestateset.add(AccessibleState.ACTIVE);
                else
                if(page.isVisible())
                    accessiblestateset.add(AccessibleState.ACTIVE);
                else
                    accessiblestateset.remove(AccessibleState.ACTIVE);
            }
        }
        catch(SecurityException e) {
            if(Settings.getInstance().isEnabled("DEBUG"))
                System.out.println((new StringBuffer("exception occured in:")).append(e.toString()).toString());
        }
        return accessiblestateset;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.WINDOW;
    }

    protected AccessibleTextPageContext(AccessibleTextPage accessibletextpage) {
        // Qualified super call binds this inner AccessibleAWTContainer to the text page, which it
        // reports as a WINDOW.
        accessibletextpage.super();
        page = accessibletextpage;
    }

    private final AccessibleTextPage page;
}
