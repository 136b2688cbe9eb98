package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.TextPageItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Text item with a lazily created TEXT context.
 */
public class TextItemAccessible3 extends TextPageItem implements Accessible {

	AccessibleContext accessibleContext;

	public javax.accessibility.AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new TextAccessibleContext(this);
		}
		return accessibleContext;
	}

	public void freePageResources() {
		super.freePageResources();
		// Cleared here, so the next getAccessibleContext call builds a new context.
		accessibleContext = null;
	}
}
