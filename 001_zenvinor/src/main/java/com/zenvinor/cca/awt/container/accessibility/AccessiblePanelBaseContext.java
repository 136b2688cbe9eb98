package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its panel holder as a PANEL.
 */
public class AccessiblePanelBaseContext extends Container.AccessibleAWTContainer
{
	private final AccessiblePanelHolder owner;
	
   public AccessibleRole
   	getAccessibleRole()
   {
      return AccessibleRole.PANEL;
   }	
	
	public AccessiblePanelBaseContext( AccessiblePanelHolder theComponent )
	{
		// The owning holder is the outer instance the inner AccessibleAWTContainer needs.
		theComponent.super();
		owner = theComponent;		
	}	
	
}
