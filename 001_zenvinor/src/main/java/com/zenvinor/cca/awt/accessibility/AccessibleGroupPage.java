package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.GroupPageAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleGroupPage extends GroupPageAwt
    implements Accessible {

    public AccessibleGroupPage() {
    }

    /**
     * Built on the first request and cached; freePageResources clears it so a later request builds
     * a fresh one.
     */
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
}
