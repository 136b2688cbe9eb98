package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its panel as a PANEL.
 */
public class AccessiblePanelContext extends Container.AccessibleAWTContainer
{
	private final AccessiblePanel owner;
	
   public AccessibleRole
   	getAccessibleRole()
   {
      return AccessibleRole.PANEL;
   }
	
	protected AccessiblePanelContext( AccessiblePanel theComponent )
	{
		// The owning panel is the outer instance the inner AccessibleAWTContainer needs.
		theComponent.super();
		owner = theComponent;		
	}	
	
}
