/*
 * Gives a panel container base a lazily built, cached accessibility context with the PANEL role.
 * freePageResources clears the cache after the parent frees its resources. createContainer
 * supplies accessible container windows, so containers built through this factory report the
 * WINDOW role.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.PanelContainerBase;

import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessiblePanelHolder extends PanelContainerBase
{
	AccessibleContext accessibleContext;
											
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessiblePanelBaseContext( this );						
		}					
		return accessibleContext;
	}	
				
	
	public void freePageResources()
	{	
		super.freePageResources();
		accessibleContext = null;
					
	}	
	
	/**
	 * Each call returns a new AccessibleContainerWindow, so every container this holder creates
	 * carries its own accessibility context.
	 */
	public ContainerAwt createContainer()
	{		
		return new AccessibleContainerWindow();
	}

	public static class AccessiblePanelBaseContext extends Container.AccessibleAWTContainer
	{
		private final AccessiblePanelHolder owner;

	   public AccessibleRole
	   	getAccessibleRole()
	   {
	      return AccessibleRole.PANEL;
	   }	

		public AccessiblePanelBaseContext( AccessiblePanelHolder theComponent )
		{
			// This binds the inner AWT context class to the holder as its enclosing Container
			// instance.
			theComponent.super();
			owner = theComponent;		
		}	

	}
}
