package com.zenvinor.legacy.awt.cmap;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * AccessibleCompletionPanel: takes care of exposing semantic info
 * for the active panel in the player
 */
public class AccessibleCompletionPanel extends Container.AccessibleAWTContainer {

    private final CompletionCourseMapPanel panel;

    public String getAccessibleDescription() {
        return "";
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.WINDOW;
    }

    protected AccessibleCompletionPanel(CompletionCourseMapPanel aPanelToAccess) {
        // AccessibleAWTContainer is an inner class of Container, so it must be bound to the panel
        // as its enclosing instance.
        aPanelToAccess.super();
        panel = aPanelToAccess;
    }
}
