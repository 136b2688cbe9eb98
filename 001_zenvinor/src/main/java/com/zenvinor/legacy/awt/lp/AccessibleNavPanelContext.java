package com.zenvinor.legacy.awt.lp;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class AccessibleNavPanelContext extends Container.AccessibleAWTContainer {
    
    private final AccessibleNavPanel owner;
    
    protected AccessibleNavPanelContext(AccessibleNavPanel owner) {
        // The AWT container context is an inner class, so it must be bound to the owning panel as
        // its enclosing instance.
        owner.super();
        this.owner = owner;
    }

    /**
	 * @see javax.accessibility.AccessibleContext#getAccessibleRole()
	 */
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.PANEL;
	}
    
}
