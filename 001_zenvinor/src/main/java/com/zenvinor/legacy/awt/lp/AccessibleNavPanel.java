package com.zenvinor.legacy.awt.lp;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleNavPanel extends LearningPointsNavPanel implements Accessible {
    
    public AccessibleNavPanel() {
        super();
    }
    
    public AccessibleContext accessibleContext;
    
    public AccessibleContext getAccessibleContext() {
        // Created on first request and cached until dispose.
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
        // The next getAccessibleContext call builds a fresh context.
        accessibleContext = null;
    }
}
