package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Context that always reports the TEXT role. Name, state and description come from the AWT base.
 */
public class TextAccessibleContext extends Component.AccessibleAWTComponent {
	private final TextItemAccessible3 owner;

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.TEXT;
	}

	public TextAccessibleContext(TextItemAccessible3 paramTextItemAccessible3) {
		paramTextItemAccessible3.super();
		this.owner = paramTextItemAccessible3;
	}
}
