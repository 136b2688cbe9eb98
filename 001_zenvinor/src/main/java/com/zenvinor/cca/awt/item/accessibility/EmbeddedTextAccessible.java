package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.EmbeddedTextItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Accessible variant of the EmbeddedTextItem.
 */
public class EmbeddedTextAccessible extends EmbeddedTextItem implements Accessible {
	AccessibleContext accessibleContext;
	
	/**
	 * Built on first request and reused after that; nothing here clears it.
	 */
	public AccessibleContext getAccessibleContext() {
		if(accessibleContext == null) {
			accessibleContext = new PanelAccessibleContainer(this);
		}
		
		return accessibleContext;
	}
						
	public void init(CourseItemData id) {
		super.init(id);
	}
}
