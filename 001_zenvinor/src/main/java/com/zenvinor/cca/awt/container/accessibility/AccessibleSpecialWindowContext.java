package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its special window as a WINDOW.
 */
public class AccessibleSpecialWindowContext extends Container.AccessibleAWTContainer
{
	private final AccessibleSpecialWindow owner;
	
   public AccessibleRole
   	getAccessibleRole()
   {
      return AccessibleRole.WINDOW;
   }	
	
	public AccessibleSpecialWindowContext( AccessibleSpecialWindow theComponent )
	{
		// The owning window is the outer instance the inner AccessibleAWTContainer needs.
		theComponent.super();
		owner = theComponent;		
	}

}
