package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.PageItemAwtTool;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessiblePanel extends PageItemAwtTool
    implements Accessible {

    public AccessiblePanel() {
    }

    /**
     * Clears the cached context so a later getAccessibleContext call builds a new one.
     */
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
}
