package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleValue;

/**
 * This context serves as its own AccessibleValue and AccessibleAction. The value is fixed at 0
 * within a range of 0 to 0. The single "click" action is listed, but doAccessibleAction always
 * returns false.
 */
public class AssessmentCheckBoxAccessibleContext extends Component.AccessibleAWTComponent implements AccessibleValue, AccessibleAction {
    private final AssessmentCheckBox owner;
    AccessibleRole role;

    public void setAccessibleName(String str) {
        // The old name is read before the update so the property-change event carries both the old
        // and new values. The event is fired on the owner's current context, which is this
        // instance while it stays cached.
        String accessibleName = getAccessibleName();
        super.setAccessibleName(str);
        this.owner.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, accessibleName, str);
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet accessibleStateSet = super.getAccessibleStateSet();
        // CHECKED follows the owner's toggled state.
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
        return 1;
    }

    @Override
    public String getAccessibleActionDescription(int i) {
        // Only index 0 has a description; any other index yields null.
        return i == 0 ? new String("click") : null;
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
        this.role = AccessibleRole.TOGGLE_BUTTON;
    }
}
