package com.zenvinor.cca.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class AccessibleToolbarPageContext extends Container.AccessibleAWTContainer {

    public AccessibleToolbarPageContext(AccessibleToolbarPage accessibletoolbarpage) {
        // Qualified super call binds this inner AccessibleAWTContainer to the toolbar page, which
        // it reports as a WINDOW.
        accessibletoolbarpage.super();
        page = accessibletoolbarpage;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.WINDOW;
    }

    private final AccessibleToolbarPage page;
}
