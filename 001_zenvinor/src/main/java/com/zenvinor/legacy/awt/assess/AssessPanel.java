/*
 * Gives an assessment arrow container an accessibility context that reports itself as a panel. The
 * context is created on first request and cached in accessContext, and release clears it so the
 * next request builds a fresh one. Both refreshPage and setVisible(true) re-run initAccessibility
 * after the superclass work.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;

import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class AssessPanel extends AssessmentArrowContainer implements Accessible {
   AccessibleContext accessContext = null;

   public AccessibleContext getAccessibleContext () {
      if (this.accessContext == null) {
         this.accessContext = new AccessiblePanel(this);
      }

      return this.accessContext;
   }

   public void refreshPage () {
      super.refreshPage();
      // Runs after the superclass refresh so accessibility setup applies to the page state that
      // refresh produced.
      this.initAccessibility();
   }

   public void setVisible (boolean visible) {
      super.setVisible(visible);
      if (visible) {
         this.initAccessibility();
      }

   }

   public void release () {
      super.release();
      this.accessContext = null;
   }

   public AssessPanel (PageNavigator pageNavigator, MultiItemPage page) {
      super(pageNavigator, page);
   }

   public static class AccessiblePanel extends Container.AccessibleAWTContainer {
      private final AssessPanel owner;

      public AccessibleRole getAccessibleRole () {
         return AccessibleRole.PANEL;
      }

      public AccessiblePanel (AssessPanel owner) {
         // The qualified superclass call binds the inner AWT accessible context to this panel as
         // its enclosing instance.
         owner.super();
         this.owner = owner;
      }
   }
}
