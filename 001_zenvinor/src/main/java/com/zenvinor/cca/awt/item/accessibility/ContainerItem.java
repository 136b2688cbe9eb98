package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.BaseContainerItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * ContainerItem
 */
public class ContainerItem extends BaseContainerItem implements Accessible {
   AccessibleContext accessibleContext = null;
    
   //Required Implementation for Accessible interface
   public AccessibleContext getAccessibleContext() {
      // The labelled button context is created lazily and reused until freePageResources drops it.
      if (accessibleContext == null) {
         accessibleContext = new LabelledButtonAccessibleComponent(this);
      }
      return accessibleContext;
   }    

   public void freePageResources() {
      super.freePageResources();

      // The next getAccessibleContext call builds a fresh context.
      accessibleContext = null;
   }
}
//----------------------------------------------------------------------------//
// End of ContainerItem.java                                                  //
//----------------------------------------------------------------------------//
