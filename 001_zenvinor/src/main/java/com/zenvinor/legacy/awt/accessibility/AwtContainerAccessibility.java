package com.zenvinor.legacy.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessibility implementation for AWT Container.
 */
public class AwtContainerAccessibility extends Container.AccessibleAWTContainer {

    private final AccessibleHolder owner;

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.AWT_COMPONENT;
    }

    protected AwtContainerAccessibility(AccessibleHolder owner) {
        // The inner AccessibleAWTContainer must be bound to its enclosing Container instance. The
        // role is always AWT_COMPONENT.
        owner.super();
        this.owner = owner;
    }
}
