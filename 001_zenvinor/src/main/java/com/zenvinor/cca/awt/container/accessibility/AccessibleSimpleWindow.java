package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.SimpleContainerBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Simple window whose accessible context is created lazily.
 */
public class AccessibleSimpleWindow extends SimpleContainerBase
								implements Accessible
{
	AccessibleContext accessibleContext;				
					
	public void freePageResources()
	{	
		super.freePageResources();
		// Cleared along with page resources, so the next getAccessibleContext call rebuilds it.
		accessibleContext = null;
					
	}
				
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessibleSimpleWindowContext( this );						
		}					
		return accessibleContext;
	}								
					
}
