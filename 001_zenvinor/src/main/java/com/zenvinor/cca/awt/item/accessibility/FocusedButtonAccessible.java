package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class FocusedButtonAccessible extends Component.AccessibleAWTComponent {

	private final BookmarkButtonAccessible component;

	public FocusedButtonAccessible(BookmarkButtonAccessible component) {
		component.super();
		this.component = component;
	}

	public AccessibleRole getAccessibleRole() {
	    return AccessibleRole.PUSH_BUTTON;
	}

	/**
	 * An unfocused button reports an empty name. A focused one reports the name stored by the base
	 * class.
	 */
	public String getAccessibleName() {
		String name = "";
		if (component.hasFocus()) {
			name = super.getAccessibleName();
		}
		return name;
	}  
}
