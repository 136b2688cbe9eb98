package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.DualImageButton;
import com.zenvinor.legacy.awt.assess.AssessFeedback;
import com.zenvinor.legacy.awt.assess.MatchingAssessPanel;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class CheckItem extends DualImageButton implements Accessible {
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new CheckItemAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    /**
     * Announces a label on each focus change, except when the parent is a MatchingAssessPanel. The
     * flag z picks the label: true announces the checked label, false the unchecked one.
     */
    public void setFocused(boolean z) {
        super.setFocused(z);
        if (!(getParent() instanceof MatchingAssessPanel)) {
            String str = "";
            String str2 = z ? AssessFeedback.checkedLabel : AssessFeedback.uncheckedLabel;
            AccessibilityUtil.announce(str2);
        }
    }

    /**
     * The role is stored in the current context. After reset, a new context starts again as
     * TOGGLE_BUTTON, so the role must be set again.
     */
    public void setRole(AccessibleRole accessibleRole) {
        ((CheckItemAccessibleContext) getAccessibleContext()).setRole(accessibleRole);
    }

    @Override
    public void reset() {
        super.reset();
        this.accessibleContext = null;
    }
}
