package com.zenvinor.cca.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class AccessibleItemsContext extends Container.AccessibleAWTContainer {

    protected AccessibleItemsContext(AccessibleItems accessibleitems) {
        // Qualified super call binds this inner AccessibleAWTContainer to the item list, which it
        // reports as TOOL_BAR.
        accessibleitems.super();
        page = accessibleitems;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TOOL_BAR;
    }

    private final AccessibleItems page;
}
