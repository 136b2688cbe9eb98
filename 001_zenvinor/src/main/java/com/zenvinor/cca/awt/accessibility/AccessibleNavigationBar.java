package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.NavigationBarAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleNavigationBar extends NavigationBarAwt
    implements Accessible {

    public AccessibleNavigationBar() {
    }

    /**
     * Built on the first request and cached; disposeResources clears it so a later request builds
     * a fresh one.
     */
    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleNavigationBarContext(this);
        return accessContext;
    }

    public void disposeResources() {
        super.disposeResources();
        accessContext = null;
    }

    public AccessibleContext accessContext;
}
