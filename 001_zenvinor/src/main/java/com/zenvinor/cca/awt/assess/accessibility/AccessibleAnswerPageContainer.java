package com.zenvinor.cca.awt.assess.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for AccessibleAnswerPage, reported with the WINDOW role.
 */
public class AccessibleAnswerPageContainer extends Container.AccessibleAWTContainer
{
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.WINDOW;
    }

    /**
	 * Constructs an AccessibleAnswerPageContainer object for the specified
	 * AnswerPage.
	 */
    public AccessibleAnswerPageContainer( AccessibleAnswerPage component )
	{
		// The inner AccessibleAWTContainer needs the page as its enclosing Container instance.
		component.super();
		owner = component;
	}
	private final AccessibleAnswerPage owner;
}
