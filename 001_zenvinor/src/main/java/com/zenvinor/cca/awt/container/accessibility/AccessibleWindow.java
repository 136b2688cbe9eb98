package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.WindowContainerSuper;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Window container whose accessible context is created lazily.
 */
public class AccessibleWindow extends WindowContainerSuper
									implements Accessible
{
	AccessibleContext accessibleContext;
					
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessibleWindowContext( this );						
		}					
		return accessibleContext;
	}	
				
	
	public void freePageResources()
	{	
		super.freePageResources();
		// Cleared along with page resources, so the next request builds a new one.
		accessibleContext = null;
					
	}																
	
}
