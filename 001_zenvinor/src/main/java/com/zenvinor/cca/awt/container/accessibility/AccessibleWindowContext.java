package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its window as a WINDOW.
 */
public class AccessibleWindowContext extends Container.AccessibleAWTContainer
{
	private final AccessibleWindow owner;
	
   public AccessibleRole
   	getAccessibleRole()
   {
      return AccessibleRole.WINDOW;
   }	
	
	public AccessibleWindowContext( AccessibleWindow theComponent )
	{
		// The owning window is the outer instance the inner AccessibleAWTContainer needs.
		theComponent.super();
		owner = theComponent;		
	}

}
