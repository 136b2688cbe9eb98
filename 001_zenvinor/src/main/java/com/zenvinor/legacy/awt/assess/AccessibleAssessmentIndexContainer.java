/*
 * Gives the assessment index container an accessibility context that reports the WINDOW role,
 * built on first request and cached in a public field until dispose clears it.
 */
package com.zenvinor.legacy.awt.assess;

import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class AccessibleAssessmentIndexContainer extends AssessmentIndexContainer implements Accessible {
    public AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new AccessibleAssessmentWindow(this);
        }

        return this.accessibleContext;
    }

    /**
     * The cached context is cleared only after the superclass has disposed, so the next
     * getAccessibleContext call builds a new one instead of returning the old object.
     */
    public void dispose() {
        super.dispose();
        this.accessibleContext = null;
    }

    public static class AccessibleAssessmentWindow extends Container.AccessibleAWTContainer {
        private final AccessibleAssessmentIndexContainer owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.WINDOW;
        }

        protected AccessibleAssessmentWindow(AccessibleAssessmentIndexContainer parent) {
            // AccessibleAWTContainer is an inner class of Container, so this qualified super call
            // binds it to the given container as its enclosing instance.
            parent.super();
            this.owner = parent;
        }
    }
}
