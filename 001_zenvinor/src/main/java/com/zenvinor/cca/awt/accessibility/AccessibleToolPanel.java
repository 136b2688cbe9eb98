/*
 * Gives the tool panel a lazily created accessibility context with the toolbar role. The context
 * stays cached in accessContext until freePageResources clears it after the base cleanup, and the
 * next getAccessibleContext call then builds a fresh one.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.ToolPanelAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleToolPanel extends ToolPanelAwt
    implements Accessible {

    public AccessibleToolPanel() {
    }

    public void freePageResources() {
        super.freePageResources();
        accessContext = null;
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleToolPanelContext(this);
        return accessContext;
    }

    public AccessibleContext accessContext;

    public static class AccessibleToolPanelContext extends Container.AccessibleAWTContainer {

        protected AccessibleToolPanelContext(AccessibleToolPanel accessibletoolpanel) {
            // The qualified super call supplies the enclosing Container that the inner
            // AccessibleAWTContainer class needs.
            accessibletoolpanel.super();
            page = accessibletoolpanel;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }

        private final AccessibleToolPanel page;
    }
}
