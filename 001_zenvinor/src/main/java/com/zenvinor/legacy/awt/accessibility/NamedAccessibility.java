package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class NamedAccessibility extends Component.AccessibleAWTComponent {

    private final NotifyingComponent owner;

    @Override
    public void setAccessibleName(String s) {
        // The old name is captured before the update so the property change event carries both the
        // old and the new value.
        String oldname = getAccessibleName();
        super.setAccessibleName(s);
        owner.getAccessibleContext().firePropertyChange(
                AccessibleContext.ACCESSIBLE_NAME_PROPERTY, oldname, s);
        // silentMode is static and starts true. The first name change across all
        // NotifyingComponents is therefore not announced, and it switches announcing back on.
        if (!owner.isSilent()) {
            AccessibilityUtil.announce(owner.getAccessibleContext()
                    .getAccessibleName());
        } else {
            owner.setSilent(false);
        }
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }

    public NamedAccessibility(NotifyingComponent owner) {
        owner.super();
        this.owner = owner;
    }
}
