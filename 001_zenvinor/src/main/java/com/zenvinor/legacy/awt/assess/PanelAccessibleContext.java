package com.zenvinor.legacy.awt.assess;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Reports the header page as a panel to assistive technology; everything else comes from the AWT
 * container context.
 */
public class PanelAccessibleContext extends Container.AccessibleAWTContainer {

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }

    private final AccessibleHeaderPage owner;

    protected PanelAccessibleContext(AccessibleHeaderPage owner) {
        owner.super();
        this.owner = owner;
    }
}
