package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Fixed LABEL role for NamedItem. The name comes from whatever NamedItem sets on it.
 */
public class LabelAccessibility extends Component.AccessibleAWTComponent {

    private final NamedItem owner;
    
    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }

    public LabelAccessibility(NamedItem owner) {
        owner.super();
        this.owner = owner;
    }
}
