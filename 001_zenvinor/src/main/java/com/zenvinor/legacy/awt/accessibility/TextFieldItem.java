/*
 * Exposes a learning points panel to assistive tools with the generic AWT_COMPONENT role. Its
 * accessible text is the help text of the inherited learningPoints object. The context is built on
 * first request and dropped by reset.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.LearningPointsPanel;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class TextFieldItem extends LearningPointsPanel implements Accessible {
    AccessibleContext accessibleContext;

    public String getAccessibleText() {
        Object obj = null;
        // Reads the inherited field each time, so a null learningPoints throws
        // NullPointerException.
        return super.learningPoints.getHelpText();
    }

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new TextFieldItemAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    public void reset() {
        super.reset();
        this.accessibleContext = null;
    }

    public static class TextFieldItemAccessibleContext extends Component.AccessibleAWTComponent {
        private final TextFieldItem owner;

        public TextFieldItemAccessibleContext(TextFieldItem textFieldItem) {
            // The qualified superclass call binds the inner AWT context to this panel.
            textFieldItem.super();
            this.owner = textFieldItem;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.AWT_COMPONENT;
        }
    }
}
