package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.CompletionItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class CompletionItemAccessible extends CompletionItem implements Accessible {

	AccessibleContext accessibleContext = null;

	/**
	 * Built lazily. The context reads the owner's display text and completion state at each query
	 * instead of storing a name.
	 */
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new CompletionStatusAccessible(this);
		}
		return accessibleContext;
	}

}
