package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Panel-role accessible context for an AccessibleSkipDialogPage.
 */
public class DialogPageContainerAccessible extends Container.AccessibleAWTContainer {
    private final AccessibleSkipDialogPage owner;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }

    public DialogPageContainerAccessible(AccessibleSkipDialogPage accessibleObject) {
        // Binds this inner AWT container context to the given page, also kept as owner.
        accessibleObject.super();
        this.owner = accessibleObject;
    }
}
