/*
 * Presents a toolbar container to assistive technology with the TOOL_BAR role, using a context
 * that is built lazily and cached. The button-state methods act directly on the button.
 * freeAllResources clears the cached context after the parent's cleanup, and isAccessibleToolBar
 * returns true so callers can tell this variant apart from others.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ToolBarContainerBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleToolBar extends ToolBarContainerBase
								implements Accessible
{
	public AccessibleContext accessibleContext;
	
	public AccessibleContext getAccessibleContext()
	{								
		if ( accessibleContext == null )
		{			
			accessibleContext = new AccessibleToolBarContext( this );			
		}					
		return accessibleContext;
	}	
	
	public boolean isAccessibleToolBar() 
	{
		return true;
	}	

	/**
	 * The flag is not read. The button is marked activated whenever it exists, and nothing happens
	 * when it is null.
	 */
	public void activateButton( boolean bRespondToAccessibilityChange )
	{
		if ( button != null )
		{
			button.setActivated( true );
		}
	}
	
	/**
	 * The flag is not read here either. This only disables an existing button and does nothing
	 * when the button is null.
	 */
	public void disableButton( boolean bRespondToAccessibilityChange )
	{
		if ( button != null )
		{
			button.setEnabled( false );
		}
	}	
	
	public void freeAllResources()
	{	
		super.freeAllResources();
		accessibleContext = null;
	}

	public static class AccessibleToolBarContext extends Container.AccessibleAWTContainer
	{
		private final AccessibleToolBar owner;

	   public AccessibleRole
	   	getAccessibleRole()
	   {
	      return AccessibleRole.TOOL_BAR;
	   }	

		/**
		 * The qualified super call binds the inner Container accessibility class to this toolbar,
		 * and the protected constructor leaves getAccessibleContext as the usual way to obtain the
		 * context.
		 */
		protected AccessibleToolBarContext( AccessibleToolBar theComponent )
		{
			theComponent.super();
			owner = theComponent;		
		}
	}
}
