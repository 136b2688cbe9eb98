package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its toolbar as a TOOL_BAR.
 */
public class AccessibleToolBarContext extends Container.AccessibleAWTContainer
{
	private final AccessibleToolBar owner;
		
   public AccessibleRole
   	getAccessibleRole()
   {
      return AccessibleRole.TOOL_BAR;
   }	
	
	protected AccessibleToolBarContext( AccessibleToolBar theComponent )
	{
		// AccessibleAWTContainer is an inner class, so it needs the owning container as its outer
		// instance.
		theComponent.super();
		owner = theComponent;		
	}
}
