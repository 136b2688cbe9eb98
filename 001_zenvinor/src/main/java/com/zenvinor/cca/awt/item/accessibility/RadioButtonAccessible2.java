/*
 * Exposes a radio-button page item to assistive technology with the RADIO_BUTTON role and a
 * CHECKED state while selected. Its name falls back to the plain-text label. After the superclass
 * handles a click, buttonClicked announces that name and the new state through AccessibilityUtil.
 * The context is created on first request, and freePageResources drops it so the next request
 * builds a new one.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.RadioButtonItem;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class RadioButtonAccessible2 extends RadioButtonItem implements Accessible {

	public String getAccessibleText() {
		return (TextUtil.toPlainText(getLabelText()));
	}

	AccessibleContext accessibleContext;

	public javax.accessibility.AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new RadioAccessibleContext(this);
		}
		return accessibleContext;
	}

	/**
	 * The state words are fixed English, e.g. "Yes radio button checked"; the name comes from the
	 * context, so an explicitly set name wins over the label.
	 */
	public void buttonClicked() {
		super.buttonClicked();

		// announce which radio button was clicked and its new state
		String str = new StringBuffer().append(getAccessibleContext().getAccessibleName()).append(" radio " + "button ").toString();
		AccessibilityUtil.announce(new StringBuffer().append(str).append(isSelected() ? "checked" : "unchecked").toString());
	}

	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}

	/**
	 * The radio button as a screen reader sees it: its label, and checked while it is selected.
	 */
	public static class RadioAccessibleContext extends Component.AccessibleAWTComponent {
		private final RadioButtonAccessible2 owner;

		public RadioAccessibleContext(RadioButtonAccessible2 owner) {
			owner.super();
			this.owner = owner;
		}

		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.RADIO_BUTTON;
		}

		/**
		 * A name set on the context wins; only a null name falls back to the plain-text label.
		 */
		public String getAccessibleName() {
			String name = super.getAccessibleName();
			return name != null ? name : owner.getAccessibleText();
		}

		/**
		 * CHECKED is added while selected; unlike the check-box contexts, this method never
		 * removes it.
		 */
		public AccessibleStateSet getAccessibleStateSet() {
			AccessibleStateSet states = super.getAccessibleStateSet();
			if (owner.isSelected()) {
				states.add(AccessibleState.CHECKED);
			}
			return states;
		}
	}
}
