package com.zenvinor.cca.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class AccessibleToolBarContext extends Container.AccessibleAWTContainer {

    protected AccessibleToolBarContext(AccessibleToolBar accessibletoolbar) {
        // Qualified super call binds this inner AccessibleAWTContainer to the toolbar, which it
        // reports as TOOL_BAR.
        accessibletoolbar.super();
        page = accessibletoolbar;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TOOL_BAR;
    }

    private final AccessibleToolBar page;
}
