/*
 * Makes a two-image button accessible as a toggle whose CHECKED state follows isPressed. Each
 * focus change announces the checked or unchecked label through AccessibilityUtil, except when the
 * parent is a MatchingAssessPanel. The role can be changed through setRole, and reset drops the
 * context so the next request builds one with the default role.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.DualImageButton;
import com.zenvinor.legacy.awt.assess.AssessFeedback;
import com.zenvinor.legacy.awt.assess.MatchingAssessPanel;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import java.awt.Component;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class CheckItem extends DualImageButton implements Accessible {
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new CheckItemAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    public void setFocused(boolean z) {
        super.setFocused(z);
        // Inside a MatchingAssessPanel no announcement is made.
        if (!(getParent() instanceof MatchingAssessPanel)) {
            String str = "";
            // The spoken label follows the focus flag z, not isPressed.
            String str2 = z ? AssessFeedback.checkedLabel : AssessFeedback.uncheckedLabel;
            AccessibilityUtil.announce(str2);
        }
    }

    /**
     * The cast holds because getAccessibleContext only creates CheckItemAccessibleContext in this
     * class.
     */
    public void setRole(AccessibleRole accessibleRole) {
        ((CheckItemAccessibleContext) getAccessibleContext()).setRole(accessibleRole);
    }

    @Override
    public void reset() {
        super.reset();
        this.accessibleContext = null;
    }

    public static class CheckItemAccessibleContext extends Component.AccessibleAWTComponent {
        private final CheckItem item;
        AccessibleRole role;

        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            AccessibleStateSet accessibleStateSet = super.getAccessibleStateSet();
            // The pressed state is read on each query, so CHECKED always matches the button at the
            // moment of the call.
            if (this.item.isPressed()) {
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
            // The role starts as TOGGLE_BUTTON.
            this.role = AccessibleRole.TOGGLE_BUTTON;
        }
    }
}
