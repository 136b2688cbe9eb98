package com.zenvinor.legacy.awt.assess;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Reports an accessible assessment page to assistive tools as a panel.
 */
public class AccessibleAssessmentContainer extends Container.AccessibleAWTContainer {
    private final AccessibleAssessmentPage owner;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }

    public AccessibleAssessmentContainer(AccessibleAssessmentPage parent) {
        parent.super();
        this.owner = parent;
    }
}
