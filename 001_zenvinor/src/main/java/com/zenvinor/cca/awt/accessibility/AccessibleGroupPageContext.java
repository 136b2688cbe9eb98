package com.zenvinor.cca.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class AccessibleGroupPageContext extends Container.AccessibleAWTContainer {

    public AccessibleGroupPageContext(AccessibleGroupPage accessiblegrouppage) {
        // Qualified super call binds this inner AccessibleAWTContainer to the group page, which it
        // reports as a WINDOW.
        accessiblegrouppage.super();
        page = accessiblegrouppage;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.WINDOW;
    }

    private final AccessibleGroupPage page;
}
