package com.zenvinor.legacy.awt.assess;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Reports the assessment panel to assistive tools as a panel.
 */
public class AccessibleAssessmentPanel extends Container.AccessibleAWTContainer {
    private final AssessmentPanel owner;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }

    public AccessibleAssessmentPanel(AssessmentPanel parent) {
        parent.super();
        this.owner = parent;
    }
}
