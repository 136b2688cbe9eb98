/*
 * Gives the component page an AWT accessibility context that is created lazily.
 * getAccessibleContext builds an AccessibleComponentContext on its first call and keeps it in
 * accessContext. freeResources clears that field, so the next request builds a new context. The
 * context reports the generic AWT component role.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.ComponentPageAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleComponent extends ComponentPageAwt
    implements Accessible {

    public AccessibleComponent() {
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleComponentContext(this);
        return accessContext;
    }

    public void freeResources() {
        super.freeResources();
        accessContext = null;
    }

    public AccessibleContext accessContext;

    public static class AccessibleComponentContext extends Container.AccessibleAWTContainer {

        protected AccessibleComponentContext(AccessibleComponent accessiblecomponent) {
            // AccessibleAWTContainer is an inner class of Container, so its constructor needs an
            // enclosing instance; the qualified super call binds the new context to the given
            // component.
            accessiblecomponent.super();
            page = accessiblecomponent;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.AWT_COMPONENT;
        }

        private final AccessibleComponent page;
    }
}
