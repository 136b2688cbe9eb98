/*
 * Gives the assessment detail page a Java accessibility context that reports the WINDOW role. The
 * context is created on first request and cleared when page resources are freed.
 */
package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.assess.AssessDetailPage;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleAssessDetailPage extends AssessDetailPage implements Accessible
{
    AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleAssessDetailContainer( this );
        }
        return accessibleContext;
    }

    public void freePageResources()
    {
        super.freePageResources();
        // Cleared so that the next getAccessibleContext call creates a new context.
        accessibleContext = null;
    }

    public static class AccessibleAssessDetailContainer extends Container.AccessibleAWTContainer
    {

        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.WINDOW;
        }

        public AccessibleAssessDetailContainer( AccessibleAssessDetailPage component )
    	{
    		// The qualified super call makes this page the enclosing Container of the inner
    		// AccessibleAWTContainer.
    		component.super();
    		owner = component;
    	}
    	private final AccessibleAssessDetailPage owner;
    }
}
