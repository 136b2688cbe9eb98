/*
 * Exposes the toolbar as an accessible object with the toolbar role. Its context is created on the
 * first request and cached in accessContext. freeAllResources clears that cache after the base
 * cleanup, so the next call builds a new context. attachGroup passes the group straight to the
 * base class.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.GroupPageAwt;
import com.zenvinor.cca.awt.ToolBarAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleToolBar extends ToolBarAwt
    implements Accessible {

    public AccessibleToolBar() {
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleToolBarContext(this);
        return accessContext;
    }

    public void freeAllResources() {
        super.freeAllResources();
        accessContext = null;
    }

    /**
     * Only calls the base implementation, so attaching a group behaves exactly as in ToolBarAwt.
     */
    public void attachGroup(GroupPageAwt group) {
        super.attachGroup(group);
    }

    public AccessibleContext accessContext;

    public static class AccessibleToolBarContext extends Container.AccessibleAWTContainer {

        protected AccessibleToolBarContext(AccessibleToolBar accessibletoolbar) {
            // The qualified super call binds the inner AccessibleAWTContainer to this toolbar as
            // its enclosing Container.
            accessibletoolbar.super();
            page = accessibletoolbar;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }

        private final AccessibleToolBar page;
    }
}
