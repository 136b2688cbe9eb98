package com.zenvinor.cca.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Reports AccessiblePage to assistive technology as a WINDOW; the context holds a reference back
 * to that page.
 */
public class AccessiblePageContext extends Container.AccessibleAWTContainer {

    public AccessiblePageContext(AccessiblePage accessiblepage) {
        // AccessibleAWTContainer is an inner class of Container, so this qualified super call
        // binds the context to the page.
        accessiblepage.super();
        page = accessiblepage;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.WINDOW;
    }

    private final AccessiblePage page;
}
