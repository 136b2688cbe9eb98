package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.TextItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * TextItem2
 * Makes TextItems accessible.
 */
public class TextItem2 extends TextItem implements Accessible {
   AccessibleContext accessibleContext = null;
    
   //Required Implementation for Accessible interface
   public AccessibleContext getAccessibleContext() {
      // The text context is created lazily and reused until freePageResources drops it.
      if (accessibleContext == null) {
         accessibleContext = new AccessibleTextComponent(this);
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
// End of TextItem2.java                                                      //
//----------------------------------------------------------------------------//
