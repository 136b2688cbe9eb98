package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class AccessibleLinkComponent extends Component.AccessibleAWTComponent {
   private final ValueButtonAccessible item;
    
   /**
    * Accessible context for a ValueButtonAccessible, reported as a hyperlink when available.
    */
   public AccessibleLinkComponent(ValueButtonAccessible parent) {
      parent.super();
      this.item = parent;
   }
    
   //...Looks up AccessibleRole.HYPERLINK by reflection and falls back
   //...to PUSH_BUTTON when it cannot be found.
   public AccessibleRole getAccessibleRole() {
      try {
         Class c = Class.forName("javax.accessibility.AccessibleRole");
         java.lang.reflect.Field f = c.getField("HYPERLINK");
         return (AccessibleRole)f.get(null);
      } 
      catch (Exception e) {
         System.out.println("Error getting AccessibleRole.HYPERLINK");
         // Return a default AccessibleRole()
         return AccessibleRole.PUSH_BUTTON;
      }
   }
    
   public String getAccessibleName() {
      // The name is the item's value field, shown only while focused and painting is not
      // suppressed. idleFlagD is not checked here.
      if (item.hasFocus() && !OffscreenImageContainer.suppressPaint) {
         return item.value;
      }
      else {
         return "";
      }
   }
}
//----------------------------------------------------------------------------//
// End of AccessibleLinkComponent.java                                        //
//----------------------------------------------------------------------------//
