package com.zenvinor.cca.awt.assess.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for AccessibleIndexItem, reported with the WINDOW role.
 */
public class AccessibleIndexItemContainer extends Container.AccessibleAWTContainer
{
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.WINDOW;
    }

    public AccessibleIndexItemContainer( AccessibleIndexItem component )
	{
		// The inner AccessibleAWTContainer needs the item as its enclosing Container instance.
		component.super();
		owner = component;
	}
	private final AccessibleIndexItem owner;
}
