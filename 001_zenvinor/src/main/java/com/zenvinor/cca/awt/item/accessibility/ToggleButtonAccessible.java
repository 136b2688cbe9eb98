package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * This AccessibleAWTComponent extension is returned when an AccessibleContext is requested
 * on one of the TextItems
 * 
 *
 */

public class ToggleButtonAccessible extends Component.AccessibleAWTComponent {
	private final TextItemAccessible2 owner;
	
	public String getAccessibleName() {
	    // The name is read straight from the owner's text field.
	    return owner.text;
	}
	
	public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet ass = super.getAccessibleStateSet();
        
        // CHECKED is added only when the owner is checked.
        if(owner.isChecked()) {
        	ass.add(AccessibleState.CHECKED);
        }
        
        return ass;
     }
	
	public AccessibleRole getAccessibleRole() {
        // Reports the RADIO_BUTTON role for this toggle item.
        return AccessibleRole.RADIO_BUTTON;
     } 

	public ToggleButtonAccessible(TextItemAccessible2 owner) {
		// Binds the inner AccessibleAWTComponent to its owning component.
		owner.super();
		this.owner = owner;
	}
}
