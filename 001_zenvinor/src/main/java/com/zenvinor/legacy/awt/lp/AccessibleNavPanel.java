/*
 * Exposes the learning-points navigation panel to assistive technology with the panel role. The
 * accessible context is created on first request and cached in a field. dispose clears that field,
 * so a later request builds a fresh context.
 */
package com.zenvinor.legacy.awt.lp;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleNavPanel extends LearningPointsNavPanel implements Accessible {
    
    public AccessibleNavPanel() {
        super();
    }
    
    public AccessibleContext accessibleContext;
    
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleNavPanelContext(this);
        }
        return accessibleContext;
    }

   /**
     * Drops the cached accessible context.
     */
    public void dispose() {
        super.dispose();
        accessibleContext = null;
    }

    public static class AccessibleNavPanelContext extends Container.AccessibleAWTContainer {
    
        private final AccessibleNavPanel owner;
    
        protected AccessibleNavPanelContext(AccessibleNavPanel owner) {
            // The qualified super call ties the AccessibleAWTContainer inner class to the owning
            // panel.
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
}
