package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for a TooltipItemAccessible. It is a push button with its name and
 * description only while the item has focus and painting is not suppressed. Otherwise it is a
 * plain component with empty text.
 */
public class AccessibleButtonComponent extends Component.AccessibleAWTComponent {
   private final TooltipItemAccessible item;
    
   public AccessibleButtonComponent(TooltipItemAccessible parent) {
      // The qualified super call binds this inner class to the parent as its enclosing Component.
      parent.super();
      this.item = parent;
   }
    
   public AccessibleRole getAccessibleRole() {
      if (item.hasFocus() && !OffscreenImageContainer.suppressPaint) {
         return AccessibleRole.PUSH_BUTTON;
      }
      else {
         return AccessibleRole.AWT_COMPONENT;
      }
   }
    
   public String getAccessibleName() {
      if (item.hasFocus() && !OffscreenImageContainer.suppressPaint) {
         return super.getAccessibleName();
      }
      else {
         return "";
      }
   }

   public String getAccessibleDescription() {
      if (item.hasFocus() && !OffscreenImageContainer.suppressPaint) {
         return super.getAccessibleDescription();
      }
      else {
         return "";
      }
   }  
}
//----------------------------------------------------------------------------//
// End of AccessibleButtonComponent.java                                      //
//----------------------------------------------------------------------------//
