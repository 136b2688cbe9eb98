package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NavigationBarLeftPanelBase;
import com.zenvinor.legacy.awt.NavigationBarPanel;
import com.zenvinor.legacy.player.CourseNavigator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class NavigationBarLeftPanel extends NavigationBarLeftPanelBase implements Accessible
{
    /**
     * Public field, which getAccessibleContext() fills lazily while it is null.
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
        // Cleared after super.dispose(), so a later getAccessibleContext() creates a fresh context
        // instead of reusing the old one.
        accessibleContext = null;
    }

    public NavigationBarLeftPanel(NavigationBarPanel navBar, CourseNavigator navigator)
    {
        super(navBar, navigator);
    }
}
