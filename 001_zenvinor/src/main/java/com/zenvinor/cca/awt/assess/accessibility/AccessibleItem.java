/*
 * Gives the assessment item a Java accessibility context that reports the WINDOW role. The context
 * is created on first request and cleared when page resources are freed, so a later request builds
 * a new one.
 */
package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.assess.AssessItemBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleItem extends AssessItemBase implements Accessible
{
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleItemContainer( this );
        }
        return accessibleContext;
    }

    public void freePageResources()
    {
        super.freePageResources();
        // Cleared so that the next request builds a new context.
        accessibleContext = null;
    }

    public static class AccessibleItemContainer extends Container.AccessibleAWTContainer
    {
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.WINDOW;
        }

         public AccessibleItemContainer( AccessibleItem component )
        {
            // The qualified super call supplies this item as the enclosing Container of the inner
            // AccessibleAWTContainer.
            component.super();
            owner = component;
        }
        private final AccessibleItem owner;
    }
}
