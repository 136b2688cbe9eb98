package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NavigationBarPanel;
import com.zenvinor.legacy.awt.NavigationRightPanel;
import com.zenvinor.legacy.player.CourseNavigator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * The right panel of the navigation bar, exposed as a TOOL_BAR. The context field is public and is
 * cleared in release, so the next getAccessibleContext call creates a new one.
 */
public class NavigationBarRightPanel extends NavigationRightPanel implements Accessible {
    public AccessibleContext accessibleContext;

    public NavigationBarRightPanel(NavigationBarPanel navigationBarPanel, CourseNavigator courseNavigator) {
        super(navigationBarPanel, courseNavigator);
    }

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new NavigationBarRightPanelAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    @Override
    public void release() {
        super.release();
        this.accessibleContext = null;
    }
}
