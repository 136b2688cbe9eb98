/*
 * Gives a special container a cached accessibility context with the WINDOW role. The context is
 * made on first request. After the parent frees its page resources, freePageResources resets the
 * cache to null, so the next getAccessibleContext call creates a new context.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.SpecialContainerBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleSpecialWindow extends SpecialContainerBase
								implements Accessible
{
	AccessibleContext accessibleContext;	
					
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessibleSpecialWindowContext( this );						
		}					
		return accessibleContext;
	}	
	

	public void freePageResources()
	{	
		super.freePageResources();
		accessibleContext = null;
	}

	public static class AccessibleSpecialWindowContext extends Container.AccessibleAWTContainer
	{
		private final AccessibleSpecialWindow owner;

	   public AccessibleRole
	   	getAccessibleRole()
	   {
	      return AccessibleRole.WINDOW;
	   }	

		public AccessibleSpecialWindowContext( AccessibleSpecialWindow theComponent )
		{
			// The window is named as the outer Container instance that the inner AWT accessibility
			// base class needs.
			theComponent.super();
			owner = theComponent;		
		}

	}
}
