package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ColorboxContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Colorbox window whose accessible context is created on first request.
 */
public class AccessibleColorboxWindow extends ColorboxContainerAwt
									implements Accessible
{
	AccessibleContext accessibleContext;					
					
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessibleWindowBaseContext( this );						
		}					
		return accessibleContext;
	}	
	

	public void freePageResources()
	{	
		super.freePageResources();
		// Cleared along with page resources, so the next request rebuilds it.
		accessibleContext = null;
	}										
}
