/*
 * Gives an AssessButtonBase row an accessible context that is built on the first
 * getAccessibleContext call and reused on later calls. dispose drops it, so a call after dispose
 * builds a new one.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.QuestionButtonItem;

import java.awt.Component;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

/**
 * Accessible case study button row.
 */
public class QuestionButtonPanel extends AssessButtonBase implements Accessible {
    /**
     * Null until first requested, and set back to null by dispose.
     */
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new PushButtonAccessible(this);
        }
        return accessibleContext;
    }

    /**
     * The base class disposes its items and listeners first. The cached context is cleared after
     * that, so a later request rebinds a fresh context to this panel.
     */
    public void dispose() {
        super.dispose();
        accessibleContext = null;
    }

    public QuestionButtonPanel(QuestionButtonItem source, AssessmentPage page, Rectangle[] bounds, int pageIndex) {
        super(source, page, bounds, pageIndex);
    }

    public static class PushButtonAccessible extends Component.AccessibleAWTComponent {

        private final QuestionButtonPanel owner;

        /**
         * Reports a push-button role and no accessible parent.
         */
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PUSH_BUTTON;
        }

        public Accessible getAccessibleParent() {
            return null;
        }

        public PushButtonAccessible(QuestionButtonPanel owner) {
            // Binds this inner accessible context to the owner component.
            owner.super();
            this.owner = owner;
        }
    }
}
