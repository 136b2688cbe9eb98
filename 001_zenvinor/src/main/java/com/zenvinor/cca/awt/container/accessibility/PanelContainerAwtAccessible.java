/*
 * Accessible variant of the panel container. The accessible context is built lazily, reused until
 * freePageResources clears it after the base cleanup, and reports the PANEL role rather than
 * WINDOW. Both overrides are marked so signature changes in the base class are caught at compile
 * time.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.PanelContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class PanelContainerAwtAccessible extends PanelContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  @Override
  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new AccessiblePanelContainerContext(this);
    }
    return accessibleContext;
  }

  @Override
  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  public static class AccessiblePanelContainerContext extends Container.AccessibleAWTContainer
  {
  	private final PanelContainerAwtAccessible owner;

     public AccessibleRole
     	getAccessibleRole()
     {
        return AccessibleRole.PANEL;
     }	

  	public AccessiblePanelContainerContext( PanelContainerAwtAccessible theComponent )
  	{
  		// The qualified super call makes the given component the enclosing instance of the inner
  		// AWT accessible-container class.
  		theComponent.super();
  		owner = theComponent;		
  	}

  }
}
