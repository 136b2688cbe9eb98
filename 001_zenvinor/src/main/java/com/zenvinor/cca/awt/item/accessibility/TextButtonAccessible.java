package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.TextButtonItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class TextButtonAccessible extends TextButtonItem implements Accessible {
	
	AccessibleContext accessibleContext = null;

	/**
	 * Built lazily. The context derives its name from the display text each time it is queried.
	 */
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new TextButtonAccessibleComponent(this);
		}
		return accessibleContext;
	}

}
