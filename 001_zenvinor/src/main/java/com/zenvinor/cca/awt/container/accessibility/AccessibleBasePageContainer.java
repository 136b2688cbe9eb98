/*
 * Gives a base page window a cached accessibility context that reports the WINDOW role to
 * assistive technology. getAccessibleContext builds the context on first use and then returns the
 * same object. freePageResources runs the parent's cleanup first and then drops the cache, so the
 * next request builds a new context.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.WindowContainerBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleBasePageContainer extends WindowContainerBase
										implements Accessible
{
	AccessibleContext accessibleContext;
									
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new BasePageContainerAccessibleContext( this );						
		}					
		return accessibleContext;
	}	
	
	public void freePageResources()
	{	
		super.freePageResources();
		accessibleContext = null;
	}

	public static class BasePageContainerAccessibleContext extends Container.AccessibleAWTContainer {

	  private final AccessibleBasePageContainer container;

	  public AccessibleRole getAccessibleRole() {
	    return AccessibleRole.WINDOW;
	  }

	  public BasePageContainerAccessibleContext(final AccessibleBasePageContainer c) {
	    // The nested class is static, but the AWT context it extends is an inner class of
	    // Container, so this qualified call names the enclosing container instance.
	    c.super();
	    container = c;
	  }
	}
}
