/*
 * Makes the assessment list header accessible. It provides a WINDOW-role context, created on first
 * request, and after focus is restored it makes the title focusable so that keyboard and assistive
 * users can reach it.
 */
package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.assess.AssessListItemBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleListItem extends AssessListItemBase implements Accessible
{
    AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleListItemContainer( this );
        }
        return accessibleContext;
    }

    public void restoreFocus()
    {
        super.restoreFocus();

        // The title is made focusable only after the inherited restore has run, and only if a
        // title exists.
        if(titleItem != null)
        {
            titleItem.setFocusTraversable(true);
        }
    }

    public void freePageResources()
    {
        super.freePageResources();
        // Cleared so that the next request builds a new context.
        accessibleContext = null;
    }

    public static class AccessibleListItemContainer extends Container.AccessibleAWTContainer
    {
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.WINDOW;
        }

        public AccessibleListItemContainer( AccessibleListItem component )
    	{
    		// AccessibleAWTContainer is an inner class, so this item is passed as its enclosing
    		// Container.
    		component.super();
    		owner = component;
    	}
    	private final AccessibleListItem owner;
    }
}
