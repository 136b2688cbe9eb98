package com.zenvinor.legacy.awt.assess;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class ComponentAccessible extends Component.AccessibleAWTComponent {

    private final MatchingAssessPanel owner;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.AWT_COMPONENT;
    }

    public ComponentAccessible(MatchingAssessPanel owner) {

        // Binds this inner accessible context to the owner component.
        owner.super();
        this.owner = owner;
    }
}
