/*
 * Makes a text page item visible to assistive technology with the TEXT role. The context is
 * created on first request and dropped by freePageResources, so a later request builds a new one.
 * All other accessible properties come unchanged from Component.AccessibleAWTComponent.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.TextPageItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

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
		accessibleContext = null;
	}

	public static class TextAccessibleContext extends Component.AccessibleAWTComponent {
		private final TextItemAccessible3 owner;

		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.TEXT;
		}

		/**
		 * The qualified super call is needed because AccessibleAWTComponent is an inner class of
		 * Component.
		 */
		public TextAccessibleContext(TextItemAccessible3 paramTextItemAccessible3) {
			paramTextItemAccessible3.super();
			this.owner = paramTextItemAccessible3;
		}
	}
}
