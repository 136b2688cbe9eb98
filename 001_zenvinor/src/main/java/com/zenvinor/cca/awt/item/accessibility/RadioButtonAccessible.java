package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * This AccessibleAWTComponent extension is returned when an AccessibleContext is requested
 * on one of value Items.  It presents the item as a radio button.
 * 
 *
 */

public class RadioButtonAccessible extends Component.AccessibleAWTComponent {
	private final ValueItemAccessible owner;
	
	public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet ass = super.getAccessibleStateSet();
        
        // CHECKED is added only when the owner is checked; otherwise the state set is as the
        // superclass returns it.
        if(owner.isChecked()) {
        	ass.add(AccessibleState.CHECKED);
        }
        
        return ass;
    }
	
	public String getAccessibleName() {
		    // The name is read straight from the owner's valueText field.
		    return owner.valueText;
	      }
	
	public AccessibleRole getAccessibleRole() {
        return AccessibleRole.RADIO_BUTTON;
    } 

	public RadioButtonAccessible(ValueItemAccessible owner) {
		// Binds the inner AccessibleAWTComponent to its owning component.
		owner.super();
		this.owner = owner;
	}
}
