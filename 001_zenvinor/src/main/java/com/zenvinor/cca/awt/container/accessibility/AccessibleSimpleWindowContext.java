package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its simple window as a WINDOW.
 */
public class AccessibleSimpleWindowContext extends Container.AccessibleAWTContainer
{
	private final AccessibleSimpleWindow owner;
	
   public AccessibleRole
   	getAccessibleRole()
   {
      return AccessibleRole.WINDOW;
   }	
	
	public AccessibleSimpleWindowContext( AccessibleSimpleWindow theComponent )
	{
		// The owning window is the outer instance the inner AccessibleAWTContainer needs.
		theComponent.super();
		owner = theComponent;		
	}

}
