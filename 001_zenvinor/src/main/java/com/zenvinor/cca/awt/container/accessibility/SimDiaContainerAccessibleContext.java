package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class SimDiaContainerAccessibleContext extends Container.AccessibleAWTContainer {
    private final SimDiaContainerAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
	return AccessibleRole.WINDOW;
    }

    /**
     * Presents the simulation dialog container with the window role. The qualified super() call
     * binds this context to that container.
     */
    public SimDiaContainerAccessibleContext(
	    SimDiaContainerAwtAccessible containBase) {
	containBase.super();
	container = containBase;
    }
}
