/*
 * Rating page that exposes an accessibility context with the PANEL role. The context is created on
 * first request and cleared on release. refreshPage and setVisible(true) call initAccessibility
 * after the superclass work, so accessibility setup follows every refresh and every show.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;

import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class AssessmentPanel extends RatingPage2 implements Accessible {
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleAssessmentPanel(this);
        }

        return accessibleContext;
    }

    public void refreshPage() {
        super.refreshPage();
        initAccessibility();
    }

    public void setVisible(boolean value) {
        super.setVisible(value);
        // Hiding the panel skips the setup; only showing it reinitialises accessibility.
        if (value)
            initAccessibility();
    }

    public void release() {
        super.release();
        // Cleared after the superclass release, so the next getAccessibleContext call builds a
        // fresh context.
        accessibleContext = null;
    }

    public AssessmentPanel(PageNavigator navigator, MultiItemPage itemSource) {
        super(navigator, itemSource);
    }

    public static class AccessibleAssessmentPanel extends Container.AccessibleAWTContainer {
        private final AssessmentPanel owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public AccessibleAssessmentPanel(AssessmentPanel parent) {
            // The qualified super call makes this panel the enclosing Container of the inner
            // AccessibleAWTContainer.
            parent.super();
            this.owner = parent;
        }
    }
}
