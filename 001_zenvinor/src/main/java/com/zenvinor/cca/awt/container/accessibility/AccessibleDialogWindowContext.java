package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its dialog as a WINDOW.
 */
public class AccessibleDialogWindowContext extends Container.AccessibleAWTContainer
{
	private final AccessibleDialogWindow owner;
	
   public AccessibleRole
   	getAccessibleRole()
   {
      return AccessibleRole.WINDOW;
   }	
	
	public AccessibleDialogWindowContext( AccessibleDialogWindow theComponent )
	{
		// The owning dialog is the outer instance the inner AccessibleAWTContainer needs.
		theComponent.super();
		owner = theComponent;		
	}

}
