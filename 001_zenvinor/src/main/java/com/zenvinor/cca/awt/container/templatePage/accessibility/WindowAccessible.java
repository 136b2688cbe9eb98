package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context with the WINDOW role, unlike the panel contexts here.
 */
public class WindowAccessible extends Container.AccessibleAWTContainer {
    private final AccessibleDialogPage owner;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.WINDOW;
    }

    public WindowAccessible(AccessibleDialogPage accessibleObject) {
        // Binds this inner AWT container context to the given dialog page.
        accessibleObject.super();
        this.owner = accessibleObject;
    }
}
