package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class PushButtonAccessibleContext extends Component.AccessibleAWTComponent {
	private final TestButtonAccessible owner;

	public PushButtonAccessibleContext(TestButtonAccessible paramTestButtonAccessible) {
		paramTestButtonAccessible.super();
		this.owner = paramTestButtonAccessible;
	}

	/**
	 * Returns null, not a role, unless focused with suppressPaint clear. idleFlagD is not checked
	 * here.
	 */
	public AccessibleRole getAccessibleRole() {
		if ((this.owner.hasFocus()) && (!OffscreenImageContainer.suppressPaint)) {
			return AccessibleRole.PUSH_BUTTON;
		}
		return null;
	}
}
