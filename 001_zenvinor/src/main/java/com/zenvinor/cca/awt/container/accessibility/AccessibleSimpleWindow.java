/*
 * Exposes a simple container to assistive technology with the WINDOW role. getAccessibleContext
 * creates the context once and caches it. freePageResources first runs the parent's cleanup and
 * then drops the cached context, so a new one is created on the next request.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.SimpleContainerBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleSimpleWindow extends SimpleContainerBase
								implements Accessible
{
	AccessibleContext accessibleContext;				
					
	public void freePageResources()
	{	
		super.freePageResources();
		accessibleContext = null;
					
	}
				
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessibleSimpleWindowContext( this );						
		}					
		return accessibleContext;
	}

	public static class AccessibleSimpleWindowContext extends Container.AccessibleAWTContainer
	{
		private final AccessibleSimpleWindow owner;

	   public AccessibleRole
	   	getAccessibleRole()
	   {
	      return AccessibleRole.WINDOW;
	   }	

		public AccessibleSimpleWindowContext( AccessibleSimpleWindow theComponent )
		{
			// The qualified super call gives the inner AccessibleAWTContainer its enclosing
			// instance, because this static nested class cannot supply one implicitly.
			theComponent.super();
			owner = theComponent;		
		}

	}
}
