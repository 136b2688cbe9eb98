package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.io.TextUtil;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class TextButtonAccessibleComponent extends Component.AccessibleAWTComponent {

	private final TextButtonAccessible component;

    public TextButtonAccessibleComponent(TextButtonAccessible component) {
        component.super();
        this.component = component;
    }

	public AccessibleRole getAccessibleRole() {
	    return AccessibleRole.PUSH_BUTTON;
	}

	/**
	 * Computed from the display text on every query, so it follows text changes; a name set with
	 * setAccessibleName is not returned.
	 */
	public String getAccessibleName() {
		return TextUtil.toPlainText(component.getDisplayText());
	}
}
