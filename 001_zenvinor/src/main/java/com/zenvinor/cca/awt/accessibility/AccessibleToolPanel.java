package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.ToolPanelAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleToolPanel extends ToolPanelAwt
    implements Accessible {

    public AccessibleToolPanel() {
    }

    /**
     * Clears the cached context so a later getAccessibleContext call builds a fresh one.
     */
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
}
