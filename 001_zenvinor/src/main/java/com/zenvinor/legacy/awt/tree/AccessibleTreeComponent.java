package com.zenvinor.legacy.awt.tree;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * AccessibleContext for the Accessible Components
 * 
 */
public class AccessibleTreeComponent extends Component.AccessibleAWTComponent
{
	private final AccessibleTreeItem owner;

	// Overriding method
	public AccessibleRole getAccessibleRole()
	{
		// Reports the tree role for the owning item.
		return AccessibleRole.TREE;
	}

	/**
	 * Creates an AccessibleTreeComponent for the given tree item.
	 */
	public AccessibleTreeComponent(final AccessibleTreeItem owner)
	{
		// AccessibleAWTComponent is an inner class of Component, so the tree item has to be given
		// as its enclosing instance.
		owner.super();
		this.owner = owner;
	}

}
