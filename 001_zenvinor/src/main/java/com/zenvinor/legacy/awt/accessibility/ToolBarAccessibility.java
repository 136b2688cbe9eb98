package com.zenvinor.legacy.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Fixed TOOL_BAR role for ToolBarBase. The inner container is bound to its owner.
 */
public class ToolBarAccessibility extends Container.AccessibleAWTContainer {

    private final ToolBarBase owner;

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TOOL_BAR;
    }

    protected ToolBarAccessibility(ToolBarBase owner) {
        owner.super();
        this.owner = owner;
    }
}
