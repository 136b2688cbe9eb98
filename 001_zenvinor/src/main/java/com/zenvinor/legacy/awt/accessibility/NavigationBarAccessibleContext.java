package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.player.PlayerContext;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Presents the navigation bar as a TOOL_BAR. The name is always the localized M_Navigation string,
 * whatever name was set on the context.
 */
public class NavigationBarAccessibleContext extends Container.AccessibleAWTContainer {
    private final NavigationBar navigationBar;

    protected NavigationBarAccessibleContext(NavigationBar navigationBar) {
        navigationBar.super();
        this.navigationBar = navigationBar;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TOOL_BAR;
    }

    public String getAccessibleName() {
        return PlayerContext.getString("M_Navigation");
    }
}
