package com.zenvinor.legacy.awt.accessibility;

import java.awt.Panel;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class ActivePanelAccessibleContext extends Panel.AccessibleAWTPanel
{
    private final ActivePanel owner;

    public AccessibleStateSet getAccessibleStateSet()
    {
        AccessibleStateSet accessibleStateSet = new AccessibleStateSet();

        try
        {
            if (accessibleStateSet == null)
            {
                accessibleStateSet = super.getAccessibleStateSet();
                if (owner.isShowing())
                {
                    accessibleStateSet.add(AccessibleState.ACTIVE);
                }
                else if (owner.isVisible())
                {
                    accessibleStateSet.add(AccessibleState.ACTIVE);
                }
                else
                {
                    accessibleStateSet.remove(AccessibleState.ACTIVE);
                }
            } // end if (accessibleStateSet == null)
        }
        catch (SecurityException ex)
        {
            // A SecurityException is printed to standard output and not rethrown, and the method
            // still returns a set.
            System.out.println("exception occured in:" + ex.toString());
        }

        return accessibleStateSet;
    }

    public AccessibleRole getAccessibleRole()
    {
        // Role WINDOW, the same as PageContainerAccessibleContext.
        return AccessibleRole.WINDOW;
    }

    protected ActivePanelAccessibleContext(ActivePanel panel)
    {
        panel.super();
        owner = panel;
    }
}
