/*
 * Exposes the navigation panel to assistive tools as a TOOL_BAR named by the localized
 * "M_Navigation" string. The context is created on first request and cleared in dispose, so a
 * later request builds a fresh one.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NavigationBarPanel;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.PlayerController;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.player.PlayerContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class NavigationBar extends NavigationBarPanel implements Accessible {
    /**
     * Public, and null until the first getAccessibleContext call or after dispose.
     */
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
        super.dispose();
        this.accessibleContext = null;
    }

    public static class NavigationBarAccessibleContext extends Container.AccessibleAWTContainer {
        private final NavigationBar navigationBar;

        protected NavigationBarAccessibleContext(NavigationBar navigationBar) {
            // The qualified superclass call binds the inner AWT container context to this bar.
            navigationBar.super();
            this.navigationBar = navigationBar;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }

        /**
         * The name is looked up on every call, so a value stored through setAccessibleName is
         * never returned.
         */
        public String getAccessibleName() {
            return PlayerContext.getString("M_Navigation");
        }
    }
}
