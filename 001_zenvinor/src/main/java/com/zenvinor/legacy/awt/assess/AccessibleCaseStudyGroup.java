/*
 * Wraps the case study group in the javax.accessibility Accessible interface. An accessible
 * context is built lazily and kept until release, and refresh and show both rerun
 * initAccessibility after the superclass has done its work.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.CaseStudy;
import com.zenvinor.legacy.player.PageNavigator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Case study group for screen readers.
 */
public class AccessibleCaseStudyGroup extends CaseStudyGroup implements Accessible {
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext() {
        // Created on first request and then reused; after release clears the field, the next call
        // builds a fresh PanelContext.
        if (accessibleContext == null) {
            accessibleContext = new PanelContext(this);
        }
        return accessibleContext;
    }

    /**
     * Accessibility is set up again after each refresh and each time the page is shown.
     */
    public void refreshPage() {
        super.refreshPage();
        initAccessibility();
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            initAccessibility();
        }
    }

    public void release() {
        super.release();
        accessibleContext = null;
    }

    public AccessibleCaseStudyGroup(PageNavigator navigator, CaseStudy caseStudy) {
        super(navigator, caseStudy);
    }
}
