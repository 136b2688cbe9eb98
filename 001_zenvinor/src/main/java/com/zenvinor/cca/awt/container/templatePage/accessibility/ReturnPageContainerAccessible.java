package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Panel-role accessible context for a ContentPageAccessible.
 */
public class ReturnPageContainerAccessible extends Container.AccessibleAWTContainer {
    private final ContentPageAccessible owner;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }

    public ReturnPageContainerAccessible(ContentPageAccessible accessibleObject) {
        // Binds this inner AWT container context to the given page, also kept as owner.
        accessibleObject.super();
        this.owner = accessibleObject;
    }
}
