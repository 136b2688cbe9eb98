package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ValueItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class ValueButtonAccessible extends ValueItem implements Accessible {
	
	AccessibleContext accessibleContext;
	
    String value = "";

    /**
     * The accessible text is whatever name the context currently holds.
     */
    public String getAccessibleText() {
     	return getAccessibleContext().getAccessibleName();
    }
	
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleLinkComponent(this);
		}
		return accessibleContext;
	}
	
	public void buttonClicked() {
        super.buttonClicked();
		// Announced after the superclass click handling has finished.
		AccessibilityUtil.announceText(this.getAccessibleContext().getAccessibleName());
    }
    
	/**
	 * Released only in freeAllResources, not per page; a later getAccessibleContext builds a new
	 * one.
	 */
	public void freeAllResources() {
		super.freeAllResources();
		accessibleContext = null;
		value = null;
	}
	
	public void init(CourseItemData data) {
        super.init(data);

        // The "value" attribute is kept as plain text.
        value = TextUtil.toPlainText(data.getAttributes().getValue("value"));
    }
}
