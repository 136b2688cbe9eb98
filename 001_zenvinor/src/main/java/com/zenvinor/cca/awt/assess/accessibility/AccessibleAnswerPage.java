/*
 * Adds Java accessibility support to the answer page. The page creates, on first request, a
 * context that reports the WINDOW role, and drops it when page resources are freed, so a later
 * request builds a new one.
 */
package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.assess.AssessAnswerPage;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleAnswerPage extends AssessAnswerPage implements Accessible
{
    AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleAnswerPageContainer( this );
        }
        return accessibleContext;
    }

    public void freePageResources()
    {
        super.freePageResources();
        // Dropping the context here means the next getAccessibleContext call builds a new one
        // bound to this same page.
        accessibleContext = null;
    }

    public static class AccessibleAnswerPageContainer extends Container.AccessibleAWTContainer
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
    		// AccessibleAWTContainer is an inner class of Container, so the page must be supplied
    		// as the enclosing instance through this qualified superclass constructor call.
    		component.super();
    		owner = component;
    	}
    	private final AccessibleAnswerPage owner;
    }
}
