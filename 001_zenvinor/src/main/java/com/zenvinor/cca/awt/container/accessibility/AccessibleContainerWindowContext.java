package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its container window as a WINDOW.
 */
public class AccessibleContainerWindowContext extends Container.AccessibleAWTContainer
{
	private final AccessibleContainerWindow owner;
	
   public AccessibleRole
   	getAccessibleRole()
   {
      return AccessibleRole.WINDOW;
   }	
	
	public AccessibleContainerWindowContext( AccessibleContainerWindow theComponent )
	{
		// The owning container is the outer instance the inner AccessibleAWTContainer needs.
		theComponent.super();
		owner = theComponent;		
	}

}
