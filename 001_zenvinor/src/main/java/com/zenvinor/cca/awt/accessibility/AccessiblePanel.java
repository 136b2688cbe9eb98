/*
 * Gives a tool panel item a lazily created accessibility context with the toolbar role. The
 * context is cached in accessContext, and freePageResources clears it after the base cleanup so
 * that a later request builds a new one.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.PageItemAwtTool;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessiblePanel extends PageItemAwtTool
    implements Accessible {

    public AccessiblePanel() {
    }

    public void freePageResources() {
        super.freePageResources();
        accessContext = null;
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessiblePanelContext(this);
        return accessContext;
    }

    public AccessibleContext accessContext;

    public static class AccessiblePanelContext extends Container.AccessibleAWTContainer {

        protected AccessiblePanelContext(AccessiblePanel accessiblepanel) {
            // The qualified super call provides the enclosing Container needed by the inner
            // AccessibleAWTContainer class.
            accessiblepanel.super();
            page = accessiblepanel;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }

        private final AccessiblePanel page;
    }
}
