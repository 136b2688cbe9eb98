package com.zenvinor.cca.awt.assess.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for AccessibleAssessPage, reported with the WINDOW role.
 */
public class AccessibleAssessPageContainer extends Container.AccessibleAWTContainer
{
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.WINDOW;
    }

    protected AccessibleAssessPageContainer( AccessibleAssessPage container ) {
        // AccessibleAWTContainer is an inner class of Container, so it needs the page as its
        // enclosing instance.
        container.super();
        owner = container;
    }
    private final AccessibleAssessPage owner;
}
