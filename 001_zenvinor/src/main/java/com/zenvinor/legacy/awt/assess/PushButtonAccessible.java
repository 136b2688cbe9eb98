package com.zenvinor.legacy.awt.assess;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

public class PushButtonAccessible extends Component.AccessibleAWTComponent {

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
