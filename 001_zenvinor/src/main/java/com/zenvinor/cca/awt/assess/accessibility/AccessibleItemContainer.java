package com.zenvinor.cca.awt.assess.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for AccessibleItem, reported with the WINDOW role.
 */
public class AccessibleItemContainer extends Container.AccessibleAWTContainer
{
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.WINDOW;
    }

     public AccessibleItemContainer( AccessibleItem component )
    {
        // The inner AccessibleAWTContainer needs the item as its enclosing Container instance.
        component.super();
        owner = component;
    }
    private final AccessibleItem owner;
}
