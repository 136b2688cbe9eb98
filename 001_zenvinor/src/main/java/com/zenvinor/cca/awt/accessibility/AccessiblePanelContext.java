package com.zenvinor.cca.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class AccessiblePanelContext extends Container.AccessibleAWTContainer {

    protected AccessiblePanelContext(AccessiblePanel accessiblepanel) {
        // Qualified super call binds this inner AccessibleAWTContainer to the panel, which it
        // reports as TOOL_BAR.
        accessiblepanel.super();
        page = accessiblepanel;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TOOL_BAR;
    }

    private final AccessiblePanel page;
}
