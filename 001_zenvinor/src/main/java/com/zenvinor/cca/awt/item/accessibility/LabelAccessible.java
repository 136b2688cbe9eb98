package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class LabelAccessible extends Component.AccessibleAWTComponent {
	
    private final RatingMultiAccessible owner;
    
    public AccessibleRole getAccessibleRole() {
    	return AccessibleRole.LABEL;
    }
    
    /**
     * Returns the owner's accessible text only while the owner has focus and neither suppressPaint
     * nor idleFlagD is set; otherwise "".
     */
    public String getAccessibleName() {
    	String text = "";
    	if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlagD) {
    		text = owner.getAccessibleText();
    	}
        return text;
    }
    
    public LabelAccessible(RatingMultiAccessible owner) {
        owner.super();
        this.owner = owner;
    }
}
