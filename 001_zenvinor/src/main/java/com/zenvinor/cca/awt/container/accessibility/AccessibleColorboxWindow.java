/*
 * Gives a colorbox container an accessibility context with the WINDOW role. The context is created
 * lazily and cached in a field. freePageResources clears that field after the parent's cleanup, so
 * the next getAccessibleContext call creates a new context.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ColorboxContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleColorboxWindow extends ColorboxContainerAwt
									implements Accessible
{
	AccessibleContext accessibleContext;					
					
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessibleWindowBaseContext( this );						
		}					
		return accessibleContext;
	}	
	

	public void freePageResources()
	{	
		super.freePageResources();
		accessibleContext = null;
	}

	public static class AccessibleWindowBaseContext extends Container.AccessibleAWTContainer
	{
		private final AccessibleColorboxWindow owner;

	   public AccessibleRole
	   	getAccessibleRole()
	   {
	      return AccessibleRole.WINDOW;
	   }	

		public AccessibleWindowBaseContext( AccessibleColorboxWindow theComponent )
		{
			// The qualified super call binds the inherited inner Container context to the given
			// window, because this static nested class has no enclosing instance of its own.
			theComponent.super();
			owner = theComponent;		
		}	

	}
}
