/*
 * Makes a text item accessible. A context built on first request presents it to assistive
 * technology in the text role. freePageResources drops the context, so the next request builds a
 * new one.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.TextItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * TextItem2
 * Makes TextItems accessible.
 */
public class TextItem2 extends TextItem implements Accessible {
   AccessibleContext accessibleContext = null;
    
   //Required Implementation for Accessible interface
   public AccessibleContext getAccessibleContext() {
      if (accessibleContext == null) {
         accessibleContext = new AccessibleTextComponent(this);
      }
      return accessibleContext;
   }

   public void freePageResources() {
      super.freePageResources();

      accessibleContext = null;
   }

   public static class AccessibleTextComponent extends Component.AccessibleAWTComponent {
      private final TextItem2 item;

      public AccessibleTextComponent(TextItem2 parent) {
         // parent.super() is the qualified constructor call that ties the inner AWT accessible
         // class to this item. The item field keeps the same reference.
         parent.super();
         this.item = parent;
      }

      public AccessibleRole getAccessibleRole() {
         return AccessibleRole.TEXT;
      }
   }
}
//----------------------------------------------------------------------------//
// End of TextItem2.java                                                      //
//----------------------------------------------------------------------------//
