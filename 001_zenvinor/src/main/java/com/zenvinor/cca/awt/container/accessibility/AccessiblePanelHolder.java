package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.PanelContainerBase;

import javax.accessibility.AccessibleContext;

/**
 * Panel holder with a lazily created context.
 */
public class AccessiblePanelHolder extends PanelContainerBase
{
	AccessibleContext accessibleContext;
											
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessiblePanelBaseContext( this );						
		}					
		return accessibleContext;
	}	
				
	
	public void freePageResources()
	{	
		super.freePageResources();
		accessibleContext = null;
					
	}	
	
	/**
	 * Containers made by this holder are AccessibleContainerWindow instances, so each one also
	 * exposes an accessible context.
	 */
	public ContainerAwt newContainerAwt()
	{		
		return new AccessibleContainerWindow();
	}		
	
}
