package com.zenvinor.cca.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class AccessibleToolPanelContext extends Container.AccessibleAWTContainer {

    protected AccessibleToolPanelContext(AccessibleToolPanel accessibletoolpanel) {
        // Qualified super call binds this inner AccessibleAWTContainer to the tool panel, which it
        // reports as TOOL_BAR.
        accessibletoolpanel.super();
        page = accessibletoolpanel;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TOOL_BAR;
    }

    private final AccessibleToolPanel page;
}
