package com.zenvinor.legacy.awt.assess;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Reports the assess panel to assistive technology as a panel.
 */
public class AccessiblePanel extends Container.AccessibleAWTContainer {
   private final AssessPanel owner;

   public AccessibleRole getAccessibleRole () {
      return AccessibleRole.PANEL;
   }

   public AccessiblePanel (AssessPanel owner) {
      owner.super();
      this.owner = owner;
   }
}
