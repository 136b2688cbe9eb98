package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.ComponentPageAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleComponent extends ComponentPageAwt
    implements Accessible {

    public AccessibleComponent() {
    }

    /**
     * Built on the first request and cached; freeResources clears it so a later request builds a
     * fresh one.
     */
    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleComponentContext(this);
        return accessContext;
    }

    public void freeResources() {
        super.freeResources();
        accessContext = null;
    }

    /**
     * Public, so other code can read or replace the cached context directly.
     */
    public AccessibleContext accessContext;
}
