/*
 * Gives a window container an accessibility context that reports the WINDOW role.
 * getAccessibleContext creates the context lazily and returns the cached object afterwards.
 * freePageResources clears the cache after the parent's cleanup, so the next request creates a new
 * context.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.WindowContainerSuper;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleWindow extends WindowContainerSuper
									implements Accessible
{
	AccessibleContext accessibleContext;
					
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessibleWindowContext( this );						
		}					
		return accessibleContext;
	}	
				
	
	public void freePageResources()
	{	
		super.freePageResources();
		accessibleContext = null;
					
	}

	public static class AccessibleWindowContext extends Container.AccessibleAWTContainer
	{
		private final AccessibleWindow owner;

	   public AccessibleRole
	   	getAccessibleRole()
	   {
	      return AccessibleRole.WINDOW;
	   }	

		public AccessibleWindowContext( AccessibleWindow theComponent )
		{
			// This supplies the window as the enclosing instance that the inner
			// AccessibleAWTContainer constructor requires.
			theComponent.super();
			owner = theComponent;		
		}

	}
}
