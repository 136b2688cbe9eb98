/*
 * Gives the assessment detail item a Java accessibility context that reports the WINDOW role. The
 * context is created on first request and dropped when page resources are freed, so a later
 * request rebuilds it.
 */
package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.assess.AssessDetailItemBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleDetailItem extends AssessDetailItemBase implements Accessible
{
    AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleDetailItemContainer( this );
        }
        return accessibleContext;
    }

    public void freePageResources()
    {
        super.freePageResources();
        // Cleared so that a new context is built on next request.
        accessibleContext = null;
    }

    public static class AccessibleDetailItemContainer extends Container.AccessibleAWTContainer
    {
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.WINDOW;
        }

        public AccessibleDetailItemContainer( AccessibleDetailItem component )
    	{
    		// AccessibleAWTContainer is an inner class, so the item is passed as its enclosing
    		// Container instance.
    		component.super();
    		owner = component;
    	}
    	private final AccessibleDetailItem owner;
    }
}
