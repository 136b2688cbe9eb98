package com.zenvinor.legacy.awt.assess;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class AccessibleCheckable extends Component.AccessibleAWTComponent {
   private final MultiChoiceItemButton owner;

   /**
    * Adds CHECKED to the inherited states while the owner's isRequired is true. The role stays a
    * plain AWT component.
    */
   public AccessibleStateSet getAccessibleStateSet () {
      AccessibleStateSet states = super.getAccessibleStateSet();
      if (this.owner.isRequired()) {
         states.add(AccessibleState.CHECKED);
      }

      return states;
   }

   public AccessibleRole getAccessibleRole () {
      return AccessibleRole.AWT_COMPONENT;
   }

   public AccessibleCheckable (MultiChoiceItemButton owner) {
      owner.super();
      this.owner = owner;
   }
}
