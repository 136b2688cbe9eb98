/*
 * Exposes the left part of the navigation bar as an accessible tool bar with a fixed description.
 * It extends the NavigationBarCenterPanel class of the com.zenvinor.legacy.awt package, not the
 * class of the same name in this package. The context is cached on the first request until dispose
 * clears it.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NavigationBarPanel;
import com.zenvinor.legacy.player.CourseNavigator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class NavigationBarLeftPanel extends com.zenvinor.legacy.awt.NavigationBarCenterPanel implements Accessible
{
    /**
     * Public cache; null until the first request and again after dispose.
     */
    public AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new NavigationBarLeftPanelAccessibleContext(this);
        }
        return (accessibleContext);
    }

    public void dispose()
    {
        super.dispose();
        // Cleared after super.dispose, so the next request builds a new context instead of
        // returning the old one.
        accessibleContext = null;
    }

    public NavigationBarLeftPanel(NavigationBarPanel navBar, CourseNavigator navigator)
    {
        super(navBar, navigator);
    }

    public static class NavigationBarLeftPanelAccessibleContext extends Container.AccessibleAWTContainer
    {
        private final NavigationBarLeftPanel owner;

        public String getAccessibleDescription()
        {
            // The same text is returned on every call.
            return ("Navigation bar left panel");
        }

        public AccessibleRole getAccessibleRole()
        {
            return (AccessibleRole.TOOL_BAR);
        }

        protected NavigationBarLeftPanelAccessibleContext(NavigationBarLeftPanel nbp)
        {
            // nbp becomes the enclosing instance of the AccessibleAWTContainer inner class.
            nbp.super();
            owner = nbp;
        }
    }
}
