package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * This AccessibleAWTComponent extension is returned when an AccessibleContext is requested
 * on one of the TextItems
 * 
 *
 */

public class TextComponentAccessible extends Component.AccessibleAWTComponent {
	private final TextItemAccessible owner;
	
	/**
	 * Always reports the TEXT role.
	 */
	public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TEXT;
    } 

	public TextComponentAccessible(TextItemAccessible owner) {
		// AccessibleAWTComponent is an inner class of Component, so it must be bound to the owner
		// instance.
		owner.super();
		this.owner = owner;
	}
}
