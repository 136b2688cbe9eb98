package com.zenvinor.cca.awt.assess.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for AccessibleDetailItem, reported with the WINDOW role.
 */
public class AccessibleDetailItemContainer extends Container.AccessibleAWTContainer
{
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.WINDOW;
    }

    public AccessibleDetailItemContainer( AccessibleDetailItem component )
	{
		// The inner AccessibleAWTContainer needs the item as its enclosing Container instance.
		component.super();
		owner = component;
	}
	private final AccessibleDetailItem owner;
}
