/*
 * Exposes a general AWT container to assistive technology with the WINDOW role. A single context
 * is created on first request and reused. freePageResources frees the parent's page resources and
 * then discards the context, so a later request builds it again.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleContainerWindow extends ContainerAwt
									implements Accessible
{
	AccessibleContext accessibleContext;
	
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{			
			accessibleContext = new AccessibleContainerWindowContext( this );			
		}					
		return accessibleContext;
	}	



	public void freePageResources()
	{	
		super.freePageResources();
		accessibleContext = null;
					
	}

	public static class AccessibleContainerWindowContext extends Container.AccessibleAWTContainer
	{
		private final AccessibleContainerWindow owner;

	   public AccessibleRole
	   	getAccessibleRole()
	   {
	      return AccessibleRole.WINDOW;
	   }	

		public AccessibleContainerWindowContext( AccessibleContainerWindow theComponent )
		{
			// Names the window as the enclosing instance that the inner AccessibleAWTContainer
			// constructor needs. Without it, this static nested class could not extend that inner
			// class.
			theComponent.super();
			owner = theComponent;		
		}

	}
}
