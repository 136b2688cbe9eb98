package com.zenvinor.cca.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class AccessibleComponentContext extends Container.AccessibleAWTContainer {

    protected AccessibleComponentContext(AccessibleComponent accessiblecomponent) {
        // Qualified super call binds this inner AccessibleAWTContainer to the component, which it
        // reports as AWT_COMPONENT.
        accessiblecomponent.super();
        page = accessiblecomponent;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.AWT_COMPONENT;
    }

    private final AccessibleComponent page;
}
