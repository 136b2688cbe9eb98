package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * This AccessibleAWTComponent extension gives a PageAccessibleItem the TEXT role.
 * 
 *
 */

public class TextFieldAccessible extends Component.AccessibleAWTComponent {
	private final PageAccessibleItem owner;
	
	public AccessibleRole getAccessibleRole() {
        // Always reports the TEXT role.
        return AccessibleRole.TEXT;
    } 

	public TextFieldAccessible(PageAccessibleItem owner) {
		// Binds the inner AccessibleAWTComponent to its owning component.
		owner.super();
		this.owner = owner;
	}
}
