/*
 * Adds Java Accessibility support to a ButtonPanelContent panel. The panel lazily creates a
 * container-style context that reports itself as a window. On each refresh it announces the
 * accessible name of the current page through AccessibilityUtil, but only when that page has page
 * info. release drops the cached context, so the next getAccessibleContext call builds a new one
 * tied to the same panel.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ButtonPanelContent;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class ActivePanel extends ButtonPanelContent implements Accessible
{
    /**
     * Cached context: null until it is first requested, and null again after release.
     */
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new ActivePanelAccessibleContext(this);
        }

        return accessibleContext;
    }

    public void refresh()
    {
        super.refresh();
        // No announcement is made when the current page has no page info. super.refresh runs
        // first, so whatever the superclass refresh does is finished before the name is read.
        if (getCurrentPage().getPageInfo() != null)
        {
            AccessibilityUtil.announce(getCurrentPage().getAccessibleContext().getAccessibleName());
        }
    }

    public void release()
    {
        super.release();
        accessibleContext = null;
    }

    /**
     * Context that reports ACTIVE while the owner is showing or visible, and clears ACTIVE
     * otherwise.
     */
    public static class ActivePanelAccessibleContext extends Container.AccessibleAWTContainer
    {
        private final ActivePanel owner;

        public AccessibleStateSet getAccessibleStateSet()
        {
            AccessibleStateSet accessibleStateSet = new AccessibleStateSet();

            try
            {
                // A newly created set holds no states, so this branch runs and the set built by
                // the superclass from the component's current state replaces it.
                if (accessibleStateSet.toArray().length == 0)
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
                        // The owner is neither showing nor visible, so ACTIVE is removed in case
                        // the superclass set included it.
                        accessibleStateSet.remove(AccessibleState.ACTIVE);
                    }
                } // end if (accessibleStateSet.toArray().length == 0)
            }
            catch (SecurityException ex)
            {
                System.out.println("exception occured in:" + ex.toString());
            }

            return accessibleStateSet;
        }

        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.WINDOW;
        }

        protected ActivePanelAccessibleContext(ActivePanel panel)
        {
            // panel.super() binds this context to its owning panel, because AccessibleAWTContainer
            // is an inner class of Container.
            panel.super();
            owner = panel;
        }
    }
}
