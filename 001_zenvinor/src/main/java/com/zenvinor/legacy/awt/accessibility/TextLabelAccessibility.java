package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class TextLabelAccessibility extends Component.AccessibleAWTComponent {

    private final AccessibleTextField owner;

    /**
     * Always read live from the owner's label3, so any value given to setAccessibleName is not
     * returned here.
     */
    @Override
    public String getAccessibleName() {
        return AccessibleTextField.getCaption(owner);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }

    public TextLabelAccessibility(AccessibleTextField owner) {
        owner.super();
        this.owner = owner;
    }
}
