package com.zenvinor.legacy.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class NavigationBarCenterPanelAccessibleContext extends Container.AccessibleAWTContainer
{
    private final NavigationBarCenterPanel owner;

    protected NavigationBarCenterPanelAccessibleContext(NavigationBarCenterPanel navBarCenter)
    {
        navBarCenter.super();
        owner = navBarCenter;
    }

    public String getAccessibleDescription()
    {
        // A fixed English description, not localized through PlayerContext.
        return ("Navigation bar center panel");
    }

    public AccessibleRole getAccessibleRole()
    {
        // Tool bar role, the same as the left panel.
        return (AccessibleRole.TOOL_BAR);
    }
}
