package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for TextItem2. It always reports the TEXT role, regardless of focus or
 * painting state.
 */
public class AccessibleTextComponent extends Component.AccessibleAWTComponent {
   private final TextItem2 item;
    
   public AccessibleTextComponent(TextItem2 parent) {
      parent.super();
      this.item = parent;
   }
    
   public AccessibleRole getAccessibleRole() {
      return AccessibleRole.TEXT;
   }
}
//----------------------------------------------------------------------------//
// End of AccessibleTextComponent.java                                        //
//----------------------------------------------------------------------------//
