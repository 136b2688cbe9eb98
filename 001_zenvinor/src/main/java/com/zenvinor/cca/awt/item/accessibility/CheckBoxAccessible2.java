package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class CheckBoxAccessible2 extends Component.AccessibleAWTComponent {
	
    private final CheckAccessibleItem  owner;

    /**
     * CHECKED is added or removed on every query to match isChecked, so the returned set always
     * reflects the current check state.
     */
    public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet states = super.getAccessibleStateSet();
        if (owner.isChecked()) {
            states.add(AccessibleState.CHECKED);
        } else {
            states.remove(AccessibleState.CHECKED);
        }
        return states;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.CHECK_BOX;
    }   
    
    /**
     * An empty name unless the owner has focus.
     */
    public String getAccessibleName() {
    	String text = "";
    	if (owner.hasFocus()) {
    		text = super.getAccessibleName();
    	}
    	return text;
    }

    public CheckBoxAccessible2(CheckAccessibleItem owner) {
        owner.super();
        this.owner = owner;
    }

}
