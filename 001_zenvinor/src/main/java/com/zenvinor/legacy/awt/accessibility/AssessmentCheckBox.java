/*
 * Wraps an assessment toggle button so that its accessible name is the parent group's accessible
 * text followed by a checked or unchecked label. setFocused first removes any label left by an
 * earlier call and then appends the new one, so repeated focus changes never stack labels. The
 * context reports a settable role, adds CHECKED while the button is toggled, and announces name
 * changes. It also serves as a fixed AccessibleValue and a one-entry AccessibleAction.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ChildItem;
import com.zenvinor.legacy.awt.ToolboxButton;
import com.zenvinor.legacy.awt.assess.AssessFeedback;
import com.zenvinor.legacy.awt.assess.ItemGroup;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import java.awt.Component;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleValue;

public class AssessmentCheckBox extends ToolboxButton implements Accessible {
    AccessibleContext accessibleContext = null;

    public AssessmentCheckBox(String str, ActionListener actionListener, String str2, Boolean bool) {
        super(str, actionListener, str2, bool);
    }

    public AssessmentCheckBox(String str) {
        super(str);
    }

    public AssessmentCheckBox() {
    }

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new AssessmentCheckBoxAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    public void setFocused(boolean z) {
        super.setFocused(z);
        String str = "";
        // If there is no parent, or the parent is not an available ChildItem, str stays empty. The
        // name then becomes the bare label.
        if (getParent() != null && (getParent() instanceof ChildItem) && ((ChildItem) getParent()).isAvailable()) {
            str = ((ItemGroup) getParent()).getAccessibleText();
        }
        // getAccessibleText may return null. In that case no label is added and the name is set to
        // null.
        if (str != null) {
            // For example, "Answer A" plus checkedLabel becomes "Answer A" again here, and the
            // label is then reapplied. The label follows the focus argument z, not isToggled.
            if (str.endsWith(AssessFeedback.checkedLabel)) {
                str = str.substring(0, str.length() - AssessFeedback.checkedLabel.length());
            } else if (str.endsWith(AssessFeedback.uncheckedLabel)) {
                str = str.substring(0, str.length() - AssessFeedback.uncheckedLabel.length());
            }
            str = z ? str + AssessFeedback.checkedLabel : str + AssessFeedback.uncheckedLabel;
        }
        getAccessibleContext().setAccessibleName(str);
    }

    /**
     * The cast holds because getAccessibleContext only ever creates
     * AssessmentCheckBoxAccessibleContext in this class.
     */
    public void setRole(AccessibleRole accessibleRole) {
        ((AssessmentCheckBoxAccessibleContext) getAccessibleContext()).setRole(accessibleRole);
    }

    @Override
    public void reset() {
        super.reset();
        this.accessibleContext = null;
    }

    public static class AssessmentCheckBoxAccessibleContext extends Component.AccessibleAWTComponent implements AccessibleValue, AccessibleAction {
        private final AssessmentCheckBox owner;
        AccessibleRole role;

        /**
         * Stores the new name in the inherited accessibleName field. It then fires
         * ACCESSIBLE_NAME_PROPERTY with the previous value, which is read before the store.
         */
        public void setAccessibleName(String str) {
            String accessibleName = getAccessibleName();
            this.accessibleName = str;
            this.owner.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, accessibleName, str);
        }

        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            AccessibleStateSet accessibleStateSet = super.getAccessibleStateSet();
            // CHECKED is added only while isToggled is true. Otherwise the inherited state set is
            // returned unchanged.
            if (this.owner.isToggled()) {
                accessibleStateSet.add(AccessibleState.CHECKED);
            }
            return accessibleStateSet;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return this.role;
        }

        @Override
        public AccessibleValue getAccessibleValue() {
            return this;
        }

        /**
         * Current, minimum and maximum are all zero, and setCurrentAccessibleValue rejects every
         * change. The value therefore carries no state.
         */
        @Override
        public Number getCurrentAccessibleValue() {
            return new Integer(0);
        }

        @Override
        public boolean setCurrentAccessibleValue(Number number) {
            return false;
        }

        @Override
        public Number getMinimumAccessibleValue() {
            return new Integer(0);
        }

        @Override
        public Number getMaximumAccessibleValue() {
            return new Integer(0);
        }

        @Override
        public AccessibleAction getAccessibleAction() {
            return this;
        }

        @Override
        public int getAccessibleActionCount() {
            // A single action is exposed. Index 0 is described as "click" and any other index
            // gives null. doAccessibleAction performs nothing and returns false.
            return 1;
        }

        @Override
        public String getAccessibleActionDescription(int i) {
            return i == 0 ? "click" : null;
        }

        @Override
        public boolean doAccessibleAction(int i) {
            return false;
        }

        public void setRole(AccessibleRole accessibleRole) {
            this.role = accessibleRole;
        }

        public AssessmentCheckBoxAccessibleContext(AssessmentCheckBox assessmentCheckBox) {
            assessmentCheckBox.super();
            this.owner = assessmentCheckBox;
            // The role defaults to TOGGLE_BUTTON until setRole replaces it.
            this.role = AccessibleRole.TOGGLE_BUTTON;
        }
    }
}
