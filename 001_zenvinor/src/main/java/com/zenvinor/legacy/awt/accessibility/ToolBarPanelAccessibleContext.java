package com.zenvinor.legacy.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * The context for ToolBarPanel; it always reports TOOL_BAR. Name and description come from the AWT
 * container defaults.
 */
public class ToolBarPanelAccessibleContext extends Container.AccessibleAWTContainer {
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
