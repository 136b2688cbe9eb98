package com.zenvinor.legacy.awt.lp;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports the panel role.
 */
public class AccessibleLearningPointsPanel extends Container.AccessibleAWTContainer {

	private final k owner;


	
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.PANEL;
	}

	/**
	 * The base is an inner class of Container, so it must be bound to owner.
	 */
	protected AccessibleLearningPointsPanel(k owner) {
		owner.super();

		this.owner = owner;
	}

}
