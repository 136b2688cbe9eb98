package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its colorbox window as a WINDOW.
 */
public class AccessibleWindowBaseContext extends Container.AccessibleAWTContainer
{
	private final AccessibleColorboxWindow owner;
	
   public AccessibleRole
   	getAccessibleRole()
   {
      return AccessibleRole.WINDOW;
   }	
	
	public AccessibleWindowBaseContext( AccessibleColorboxWindow theComponent )
	{
		// The owning window is the outer instance the inner AccessibleAWTContainer needs.
		theComponent.super();
		owner = theComponent;		
	}	
	
}
