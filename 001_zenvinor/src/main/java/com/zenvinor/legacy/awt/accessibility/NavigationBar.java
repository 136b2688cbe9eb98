package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NavigationBarPanel;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.PlayerController;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * A navigation bar panel exposed as a TOOL_BAR through NavigationBarAccessibleContext.
 */
public class NavigationBar extends NavigationBarPanel implements Accessible {
    public AccessibleContext accessibleContext;

    public NavigationBar(PlayerController playerController, CourseNavigator courseNavigator) {
        super(playerController, courseNavigator);
    }

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new NavigationBarAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    @Override
    public void dispose() {
        // Clearing the field after dispose means a later getAccessibleContext call creates a new
        // context bound to this panel.
        super.dispose();
        this.accessibleContext = null;
    }
}
