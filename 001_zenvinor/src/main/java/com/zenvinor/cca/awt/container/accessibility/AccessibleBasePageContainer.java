package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.WindowContainerBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Base page container whose accessible context is created lazily and dropped with its page
 * resources.
 */
public class AccessibleBasePageContainer extends WindowContainerBase
										implements Accessible
{
	AccessibleContext accessibleContext;
									
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new AccessibleBasePageContainerContext( this );						
		}					
		return accessibleContext;
	}	
	
	public void freePageResources()
	{	
		super.freePageResources();
		// Cleared so the next request rebuilds it.
		accessibleContext = null;
	}	
			

}
