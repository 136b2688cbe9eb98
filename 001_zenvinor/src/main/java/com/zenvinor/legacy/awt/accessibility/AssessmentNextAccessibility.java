package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * While the next button has focus it reports a push button with its name and description.
 * Otherwise it reports a label with empty strings.
 */
public class AssessmentNextAccessibility extends Component.AccessibleAWTComponent {

    private final AssessmentNextButton owner;

    @Override
    public AccessibleRole getAccessibleRole() {
        if (owner.hasFocus()) {
            return AccessibleRole.PUSH_BUTTON;
        } else {
            return AccessibleRole.LABEL;
        }
    }

    @Override
    public String getAccessibleName() {
        if (owner.hasFocus()) {
            return super.getAccessibleName();
        }
        // The stored name is kept; it is only withheld while the button is unfocused.
        return "";
    }

    @Override
    public String getAccessibleDescription() {
        if (owner.hasFocus()) {
            return super.getAccessibleDescription();
        }
        return "";
    }

    public AssessmentNextAccessibility(AssessmentNextButton owner) {
        owner.super();
        this.owner = owner;
    }
}
