package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NavigationBar;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * A button bar exposed as a TOOL_BAR. Its context is built lazily and cleared in reset, so a
 * later call builds a new one.
 */
public class ToolBarPanel extends NavigationBar implements Accessible {
    public AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new ToolBarPanelAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    @Override
    public void reset() {
        super.reset();
        this.accessibleContext = null;
    }

    /**
     * The context for ToolBarPanel; it always reports TOOL_BAR. Name and description come from the AWT
     * container defaults.
     */
    public static class ToolBarPanelAccessibleContext extends Container.AccessibleAWTContainer {
        private final ToolBarPanel panel;

        protected ToolBarPanelAccessibleContext(ToolBarPanel toolBarPanel) {
            toolBarPanel.super();
            this.panel = toolBarPanel;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }
    }
}
