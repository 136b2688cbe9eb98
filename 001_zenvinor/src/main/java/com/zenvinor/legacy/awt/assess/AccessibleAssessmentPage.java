/*
 * Exposes a matching assessment page to assistive technology as a panel. Its accessible context is
 * built lazily and dropped on release, and initAccessibility runs again after every refresh and
 * whenever the page becomes visible.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;

import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class AccessibleAssessmentPage extends MatchingPage implements
        Accessible {

    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleAssessmentContainer(this);
        }

        return accessibleContext;
    }

    public void refreshPage() {
        super.refreshPage();
        initAccessibility();
    }
    
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
    	// Only showing the page triggers initAccessibility; hiding it leaves the accessibility
    	// state untouched.
    	if(b){
    	    initAccessibility();
    	}
    }

    public void release() {
        super.release();
        accessibleContext = null;
    }

    public AccessibleAssessmentPage(PageNavigator pagenavigator, MultiItemPage multiitempage) {
        super(pagenavigator, multiitempage);

        // Runs after the superclass constructor has finished building the page.
        AssessFeedback.fillAllFields(this);
    }

    public static class AccessibleAssessmentContainer extends Container.AccessibleAWTContainer {
        private final AccessibleAssessmentPage owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public AccessibleAssessmentContainer(AccessibleAssessmentPage parent) {
            // AccessibleAWTContainer is an inner class of Container, so the page is passed as its
            // enclosing instance.
            parent.super();
            this.owner = parent;
        }
    }
}
