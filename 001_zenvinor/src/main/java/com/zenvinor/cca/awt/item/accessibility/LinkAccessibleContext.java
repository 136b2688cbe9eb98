package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class LinkAccessibleContext extends Component.AccessibleAWTComponent {
	private final LinkItemAccessible owner;

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.PUSH_BUTTON;
	}

	/**
	 * The name is empty unless the link has focus. The stored name is set by LinkItemAccessible.
	 */
	public String getAccessibleName() {
		if (owner.hasFocus()) {
			return super.getAccessibleName();
		}
		return "";
	}

	public LinkAccessibleContext(LinkItemAccessible paramLinkItemAccessible) {
		paramLinkItemAccessible.super();
		this.owner = paramLinkItemAccessible;
	}
}
