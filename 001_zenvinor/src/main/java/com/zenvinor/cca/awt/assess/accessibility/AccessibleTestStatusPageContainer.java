package com.zenvinor.cca.awt.assess.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for AccessibleTestStatusPage, reported with the WINDOW role.
 */
public class AccessibleTestStatusPageContainer extends Container.AccessibleAWTContainer
{
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.WINDOW;
    }

    protected AccessibleTestStatusPageContainer( AccessibleTestStatusPage container )
	{
		// The inner AccessibleAWTContainer needs the page as its enclosing Container instance.
		container.super();
		owner = container;

	}
    private final AccessibleTestStatusPage owner;
}
