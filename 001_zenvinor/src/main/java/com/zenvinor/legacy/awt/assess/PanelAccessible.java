package com.zenvinor.legacy.awt.assess;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class PanelAccessible extends Container.AccessibleAWTContainer {

    private final CheckItemPage owner;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }

    public PanelAccessible(CheckItemPage owner) {

        // Binds this inner accessible context to the owner container.
        owner.super();
        this.owner = owner;
    }
}
