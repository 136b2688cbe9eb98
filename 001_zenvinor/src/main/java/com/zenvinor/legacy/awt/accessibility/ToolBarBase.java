/*
 * Abstract item panel that presents itself to assistive technology as a tool bar. The context is
 * created on first request and held in a public field. dispose clears it after the superclass
 * teardown, so a later request builds a new one.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.AbstractItemPanel;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public abstract class ToolBarBase extends AbstractItemPanel implements Accessible {

    public AccessibleContext accessibleContext;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new ToolBarAccessibility(this);
        }
        return accessibleContext;
    }

	public void dispose() {
		super.dispose();
		accessibleContext = null;
	}

    public static class ToolBarAccessibility extends Container.AccessibleAWTContainer {

        private final ToolBarBase owner;

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }

        protected ToolBarAccessibility(ToolBarBase owner) {
            // owner.super() supplies the enclosing container that the inner AccessibleAWTContainer
            // class needs.
            owner.super();
            this.owner = owner;
        }
    }
}
