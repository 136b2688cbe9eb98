package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its panel container as a PANEL.
 */
public class AccessiblePanelContainerContext extends Container.AccessibleAWTContainer
{
	private final AccessiblePanelContainer owner;
	
   public AccessibleRole
   	getAccessibleRole()
   {
      return AccessibleRole.PANEL;
   }	
	
	public AccessiblePanelContainerContext( AccessiblePanelContainer theComponent )
	{
		// The owning container is the outer instance the inner AccessibleAWTContainer needs.
		theComponent.super();
		owner = theComponent;		
	}

}
