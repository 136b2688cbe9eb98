package com.zenvinor.cca.awt.assess.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for AccessibleAssessDetailPage, reported with the WINDOW role.
 */
public class AccessibleAssessDetailContainer extends Container.AccessibleAWTContainer
{

    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.WINDOW;
    }

    public AccessibleAssessDetailContainer( AccessibleAssessDetailPage component )
	{
		// The inner AccessibleAWTContainer needs the page as its enclosing Container instance.
		component.super();
		owner = component;
	}
	private final AccessibleAssessDetailPage owner;
}
