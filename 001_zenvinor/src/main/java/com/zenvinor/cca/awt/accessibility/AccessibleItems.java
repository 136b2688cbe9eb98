/*
 * Exposes an item list as an accessible object with the toolbar role and a lazily created context.
 * releaseAccessibleContext drops the cached context. getComponentList builds its list once and
 * returns the same Vector on every later call.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.ItemListAwt;

import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleItems extends ItemListAwt
    implements Accessible {

    public AccessibleItems() {
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleItemsContext(this);
        return accessContext;
    }

    public void releaseAccessibleContext() {
        super.releaseAccessibleContext();
        accessContext = null;
    }

    /**
     * The list is built on the first call only. It starts from childContainer's child components,
     * or from an empty Vector when there is no child container, and the source's component is
     * appended last.
     */
    public Vector getComponentList() {
        if(componentList == null) {
            if(childContainer != null)
                componentList = childContainer.getChildComponents();
            else
                componentList = new Vector();
            // Runs only while the cache is being filled, so repeated calls do not add the source
            // component again.
            componentList.addElement(source.getComponent());
        }
        return componentList;
    }

    public AccessibleContext accessContext;

    public static class AccessibleItemsContext extends Container.AccessibleAWTContainer {

        protected AccessibleItemsContext(AccessibleItems accessibleitems) {
            accessibleitems.super();
            page = accessibleitems;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }

        private final AccessibleItems page;
    }
}
