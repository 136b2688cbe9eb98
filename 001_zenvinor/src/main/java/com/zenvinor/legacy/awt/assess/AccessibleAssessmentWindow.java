package com.zenvinor.legacy.awt.assess;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports the index container as a window.
 */
public class AccessibleAssessmentWindow extends Container.AccessibleAWTContainer {
    private final AccessibleAssessmentIndexContainer owner;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.WINDOW;
    }

    protected AccessibleAssessmentWindow(AccessibleAssessmentIndexContainer parent) {
        // The container's inner accessible class needs the enclosing container instance.
        parent.super();
        this.owner = parent;
    }
}
