package com.zenvinor.legacy.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class NavigationBarLeftPanelAccessibleContext extends Container.AccessibleAWTContainer
{
    private final NavigationBarLeftPanel owner;

    /**
     * A fixed English description, not looked up through PlayerContext like the button names.
     */
    public String getAccessibleDescription()
    {
        return ("Navigation bar left panel");
    }

    public AccessibleRole getAccessibleRole()
    {
        // The role is tool bar regardless of state.
        return (AccessibleRole.TOOL_BAR);
    }

    protected NavigationBarLeftPanelAccessibleContext(NavigationBarLeftPanel nbp)
    {
        nbp.super();
        owner = nbp;
    }
}
