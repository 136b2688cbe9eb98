/*
 * Exposes a panel container holder to assistive technology with the PANEL role. The context is
 * built on first request and then reused. freeAllResources runs the parent's cleanup and then
 * clears the cached context, so a later request builds a new one.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.PanelContainerHolder;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessiblePanel extends PanelContainerHolder
									implements Accessible
{
	public AccessibleContext accessibleContext;
							
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessiblePanelContext( this );						
		}					
		return accessibleContext;
	}	


	public void freeAllResources()
	{	
		super.freeAllResources();
		accessibleContext = null;
	}

	public static class AccessiblePanelContext extends Container.AccessibleAWTContainer
	{
		private final AccessiblePanel owner;

	   public AccessibleRole
	   	getAccessibleRole()
	   {
	      return AccessibleRole.PANEL;
	   }

		protected AccessiblePanelContext( AccessiblePanel theComponent )
		{
			// The qualified super call supplies the panel as the enclosing Container that the
			// inner AWT context class requires.
			theComponent.super();
			owner = theComponent;		
		}	

	}
}
