package com.zenvinor.legacy.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * The right-hand navigation panel, exposed as a TOOL_BAR. The description is a fixed English
 * string and is not looked up through PlayerContext, so it does not follow the player's locale.
 */
public class NavigationBarRightPanelAccessibleContext extends Container.AccessibleAWTContainer {
    private final NavigationBarRightPanel owner;

    protected NavigationBarRightPanelAccessibleContext(NavigationBarRightPanel navigationBarRightPanel) {
        navigationBarRightPanel.super();
        this.owner = navigationBarRightPanel;
    }

    @Override
    public String getAccessibleDescription() {
        return "Navigation bar right panel";
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TOOL_BAR;
    }
}
