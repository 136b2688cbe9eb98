package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ChildItem;
import com.zenvinor.legacy.awt.ToolboxButton;
import com.zenvinor.legacy.awt.assess.AssessFeedback;
import com.zenvinor.legacy.awt.assess.ItemGroup;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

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

    /**
     * Rebuilds the accessible name from the parent group's text, ending in the checked or
     * unchecked label. The flag z picks which label is used.
     */
    public void setFocused(boolean z) {
        super.setFocused(z);
        String str = "";
        // Parent text is used only when the parent is an available ChildItem. It is then cast to
        // ItemGroup, so a parent that is not also an ItemGroup throws ClassCastException.
        if (getParent() != null && (getParent() instanceof ChildItem) && ((ChildItem) getParent()).isAvailable()) {
            str = ((ItemGroup) getParent()).getAccessibleText();
        }
        // A null text from the group skips the label handling, and the name is set to null.
        if (str != null) {
            // An existing trailing label is stripped before the new one is appended, so repeated
            // focus changes never stack labels. The checked label is tested first.
            if (str.endsWith(AssessFeedback.checkedLabel)) {
                str = str.substring(0, str.length() - AssessFeedback.checkedLabel.length());
            } else if (str.endsWith(AssessFeedback.uncheckedLabel)) {
                str = str.substring(0, str.length() - AssessFeedback.uncheckedLabel.length());
            }
            str = z ? str + AssessFeedback.checkedLabel : str + AssessFeedback.uncheckedLabel;
        }
        getAccessibleContext().setAccessibleName(str);
    }

    public void setRole(AccessibleRole accessibleRole) {
        ((AssessmentCheckBoxAccessibleContext) getAccessibleContext()).setRole(accessibleRole);
    }

    @Override
    public void reset() {
        super.reset();
        this.accessibleContext = null;
    }
}
