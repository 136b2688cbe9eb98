package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Panel-role accessible context for an AccessibleReadOrderPage.
 */
public class PageContainerAccessible extends Container.AccessibleAWTContainer {
    private final AccessibleReadOrderPage owner;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }

    public PageContainerAccessible(AccessibleReadOrderPage accessibleObject) {
        // Binds this inner AWT container context to the given page, also kept as owner.
        accessibleObject.super();
        this.owner = accessibleObject;
    }
}
