package com.zenvinor.cca.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class AccessibleTitledPageContext extends Container.AccessibleAWTContainer {

    public AccessibleTitledPageContext(AccessibleTitledPage accessibletitledpage) {
        // Qualified super call binds this inner AccessibleAWTContainer to the titled page, which
        // it reports as a WINDOW.
        accessibletitledpage.super();
        page = accessibletitledpage;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.WINDOW;
    }

    private final AccessibleTitledPage page;
}
