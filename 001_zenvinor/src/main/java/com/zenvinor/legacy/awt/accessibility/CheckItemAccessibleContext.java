package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * Accessible context for a CheckItem. The role starts as TOGGLE_BUTTON, and the owning item can
 * replace it through setRole.
 */
public class CheckItemAccessibleContext extends Component.AccessibleAWTComponent {
    private final CheckItem item;
    AccessibleRole role;

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        // CHECKED is added to the AWT base states only while the item reports checked. When the
        // item is unchecked, CHECKED is simply absent.
        AccessibleStateSet accessibleStateSet = super.getAccessibleStateSet();
        if (this.item.isChecked()) {
            accessibleStateSet.add(AccessibleState.CHECKED);
        }
        return accessibleStateSet;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return this.role;
    }

    public void setRole(AccessibleRole role) {
        this.role = role;
    }

    public CheckItemAccessibleContext(CheckItem checkItem) {
        checkItem.super();
        this.item = checkItem;
        this.role = AccessibleRole.TOGGLE_BUTTON;
    }
}
