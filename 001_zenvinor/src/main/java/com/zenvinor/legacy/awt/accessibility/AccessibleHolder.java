/*
 * Gives a ContentToolbar an accessibility context that screen readers see as a plain AWT
 * component. The context is built on first request and cached in a public field. dispose drops it,
 * so the next request builds a fresh one.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ContentToolbar;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleHolder extends ContentToolbar implements Accessible {

    public AccessibleContext accessibleContext;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AwtContainerAccessibility(this);
        }
        return accessibleContext;
    }

	/**
	 * Runs the superclass teardown first, then clears the cached context so that a later
	 * getAccessibleContext call creates a new object instead of returning the old one.
	 */
	public void dispose() {
		super.dispose();
		accessibleContext = null;
	}

    /**
     * Accessibility implementation for AWT Container.
     */
    public static class AwtContainerAccessibility extends Container.AccessibleAWTContainer {

        private final AccessibleHolder owner;

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.AWT_COMPONENT;
        }

        protected AwtContainerAccessibility(AccessibleHolder owner) {
            // AccessibleAWTContainer is an inner class of Container, so this static nested class
            // must pass the enclosing instance explicitly through owner.super().
            owner.super();
            this.owner = owner;
        }
    }
}
