package com.zenvinor.legacy.awt.lp;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for b that reports the tree role.
 */
public class AccessiblePointsTree extends Component.AccessibleAWTComponent {



	private final b owner;
	
	
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.TREE;
	}

	/**
	 * The base is an inner class of Component, so it must be bound to owner.
	 */
	public AccessiblePointsTree(b owner) {
		owner.super();

		this.owner = owner;
	}


}
