package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Container whose accessible context is created on first request.
 */
public class AccessibleContainerWindow extends ContainerAwt
									implements Accessible
{
	AccessibleContext accessibleContext;
	
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{			
			accessibleContext = new AccessibleContainerWindowContext( this );			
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
