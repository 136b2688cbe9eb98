/*
 * Exposes the center part of the navigation bar, a NavigationBarCenterPanel2, to assistive
 * technology as a tool bar with a fixed description. The context is built on the first request and
 * kept in a public field. dispose clears it after the superclass has disposed the panel, so a
 * later request creates a new one.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NavigationBarCenterPanel2;
import com.zenvinor.legacy.awt.NavigationBarPanel;
import com.zenvinor.legacy.player.CourseNavigator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class NavigationBarCenterPanel extends NavigationBarCenterPanel2 implements Accessible
{
    /**
     * Public field that is unset until getAccessibleContext runs; any code can read or replace it
     * directly.
     */
    public AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new NavigationBarCenterPanelAccessibleContext(this);
        }
        return (accessibleContext);
    }

    public void dispose()
    {
        super.dispose();
        // Cleared after super.dispose, so the disposed panel's context is not returned again.
        accessibleContext = null;
    }

    public NavigationBarCenterPanel(NavigationBarPanel navBar, CourseNavigator navigator)
    {
        super(navBar, navigator);
    }

    public static class NavigationBarCenterPanelAccessibleContext extends Container.AccessibleAWTContainer
    {
        private final NavigationBarCenterPanel owner;

        protected NavigationBarCenterPanelAccessibleContext(NavigationBarCenterPanel navBarCenter)
        {
            // Binds the inner-class context to the panel it describes.
            navBarCenter.super();
            owner = navBarCenter;
        }

        public String getAccessibleDescription()
        {
            // Fixed text, returned on every call whatever the panel's state.
            return ("Navigation bar center panel");
        }

        public AccessibleRole getAccessibleRole()
        {
            return (AccessibleRole.TOOL_BAR);
        }
    }
}
