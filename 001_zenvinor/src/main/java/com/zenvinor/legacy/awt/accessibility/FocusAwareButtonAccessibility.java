package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * While the owner has focus it reports a push button with its name and description. Otherwise it
 * reports a label with an empty name and description.
 */
public class FocusAwareButtonAccessibility extends Component.AccessibleAWTComponent {

    private final ResourceButton owner;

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
        // The stored name is kept; it is only hidden while the button is unfocused.
        return "";
    }

    @Override
    public String getAccessibleDescription() {
        if (owner.hasFocus()) {
            return super.getAccessibleDescription();
        }
        return "";
    }

    public FocusAwareButtonAccessibility(ResourceButton owner) {
        owner.super();
        this.owner = owner;
    }
}
