/*
 * Exposes the right part of the navigation bar through an AWT container context. Its description
 * is a fixed English string, while its name and child handling come from the inherited container
 * behaviour.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NavigationBarPanel;
import com.zenvinor.legacy.awt.NavigationRightPanel;
import com.zenvinor.legacy.player.CourseNavigator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * The right panel of the navigation bar, exposed as a TOOL_BAR. The context field is public and is
 * cleared in dispose, so the next getAccessibleContext call creates a new one.
 */
public class NavigationBarRightPanel extends NavigationRightPanel implements Accessible {
    public AccessibleContext accessibleContext;

    /**
     * The parent bar panel and the navigator are passed straight to the superclass.
     */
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
    public void dispose() {
        super.dispose();
        this.accessibleContext = null;
    }

    public static class NavigationBarRightPanelAccessibleContext extends Container.AccessibleAWTContainer {
        private final NavigationBarRightPanel owner;

        protected NavigationBarRightPanelAccessibleContext(NavigationBarRightPanel navigationBarRightPanel) {
            // The qualified superclass call binds the inner AWT container context to this panel.
            navigationBarRightPanel.super();
            this.owner = navigationBarRightPanel;
        }

        @Override
        public String getAccessibleDescription() {
            // Returns a constant, so setAccessibleDescription has no visible effect and the text
            // is not localized.
            return "Navigation bar right panel";
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }
    }
}
