/*
 * Makes a text button item accessible as a push button whose name is always derived from its
 * current display text. The context is built on first request and kept. Because the name is
 * recomputed on every call, no setter needs to keep it in sync.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.TextButtonItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.io.TextUtil;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class TextButtonAccessible extends TextButtonItem implements Accessible {
	
	AccessibleContext accessibleContext = null;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new TextButtonAccessibleComponent(this);
		}
		return accessibleContext;
	}

	public static class TextButtonAccessibleComponent extends Component.AccessibleAWTComponent {

		private final TextButtonAccessible component;

	    public TextButtonAccessibleComponent(TextButtonAccessible component) {
	        // Qualified superclass construction binds this context to the given button as its
	        // enclosing Component.
	        component.super();
	        this.component = component;
	    }

		public AccessibleRole getAccessibleRole() {
		    return AccessibleRole.PUSH_BUTTON;
		}

		public String getAccessibleName() {
			// Any name set on the context is ignored; the result follows the display text through
			// toPlainText.
			return TextUtil.toPlainText(component.getDisplayText());
		}
	}
}
