/*
 * Wraps a dialog container so that assistive technology sees it as a WINDOW. getAccessibleContext
 * creates the context lazily and caches it. freePageResources calls the parent first and only then
 * nulls the cache, so any later request gets a new context tied to the same dialog.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.DialogContainerBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleDialogWindow extends DialogContainerBase
                                    implements Accessible
{
	AccessibleContext accessibleContext;
	
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{			
			accessibleContext = new AccessibleDialogWindowContext( this );			
		}					
		return accessibleContext;
	}	



	public void freePageResources()
	{	
		super.freePageResources();
		accessibleContext = null;
					
	}

	public static class AccessibleDialogWindowContext extends Container.AccessibleAWTContainer
	{
		private final AccessibleDialogWindow owner;

	   public AccessibleRole
	   	getAccessibleRole()
	   {
	      return AccessibleRole.WINDOW;
	   }	

		public AccessibleDialogWindowContext( AccessibleDialogWindow theComponent )
		{
			// This qualified super call supplies the dialog as the outer Container instance
			// required by the inner AWT accessibility class.
			theComponent.super();
			owner = theComponent;		
		}

	}
}
