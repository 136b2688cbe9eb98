package com.zenvinor.legacy.awt.assess;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Reports the question button to assistive technology as a label.
 */
public class AccessibleLabel extends Component.AccessibleAWTComponent {
   private final QuestionButton owner;

   public AccessibleRole getAccessibleRole () {
      return AccessibleRole.LABEL;
   }

   public AccessibleLabel (QuestionButton owner) {
      owner.super();
      this.owner = owner;
   }
}
