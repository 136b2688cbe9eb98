package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class FlagAwareAccessibility extends Component.AccessibleAWTComponent {

    private final AccessibleButton owner;

    @Override
    public void setAccessibleName(String s) {
        // While the owner is selected, name changes are dropped, and the name from before the
        // selection remains.
        if (!owner.selected) {
            super.setAccessibleName(s);
        }
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        // The role, name and description depend on focus: a push button when focused, otherwise a
        // label with empty strings.
        if (owner.hasFocus()) {
            return AccessibleRole.PUSH_BUTTON;
        } else {
            return AccessibleRole.LABEL;
        }
    }

    /**
     * Gets the accessible name regardless of focus.
     */
    public String getAccessibleNameRaw(boolean bogus) {
        return super.getAccessibleName();
    }

    @Override
    public String getAccessibleName() {
        if (owner.hasFocus()) {
            return super.getAccessibleName();
        }
        // The stored name stays intact; getAccessibleNameRaw still returns it while the button is
        // unfocused.
        return "";
    }

    @Override
    public String getAccessibleDescription() {
        if (owner.hasFocus()) {
            return super.getAccessibleDescription();
        }
        return "";
    }

    public FlagAwareAccessibility(AccessibleButton owner) {
        owner.super();
        this.owner = owner;
    }
}
