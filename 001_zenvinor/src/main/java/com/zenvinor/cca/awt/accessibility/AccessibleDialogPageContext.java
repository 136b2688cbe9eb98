package com.zenvinor.cca.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class AccessibleDialogPageContext extends Container.AccessibleAWTContainer {

    public AccessibleDialogPageContext(AccessibleDialogPage accessibledialogpage) {
        // Qualified super call binds this inner AccessibleAWTContainer to the dialog page, which
        // it reports as a WINDOW.
        accessibledialogpage.super();
        page = accessibledialogpage;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.WINDOW;
    }

    private final AccessibleDialogPage page;
}
