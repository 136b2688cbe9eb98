/*
 * Gives a group page a lazily created accessibility context with the window role. The context
 * stays cached in accessContext until freePageResources clears it, and the next
 * getAccessibleContext call then builds a new one.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.GroupPageAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleGroupPage extends GroupPageAwt
    implements Accessible {

    public AccessibleGroupPage() {
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleGroupPageContext(this);
        return accessContext;
    }

    public void freePageResources() {
        super.freePageResources();
        accessContext = null;
    }

    AccessibleContext accessContext;

    public static class AccessibleGroupPageContext extends Container.AccessibleAWTContainer {

        public AccessibleGroupPageContext(AccessibleGroupPage accessiblegrouppage) {
            // The qualified super call supplies the enclosing Container instance that the inner
            // AccessibleAWTContainer class requires.
            accessiblegrouppage.super();
            page = accessiblegrouppage;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.WINDOW;
        }

        private final AccessibleGroupPage page;
    }
}
