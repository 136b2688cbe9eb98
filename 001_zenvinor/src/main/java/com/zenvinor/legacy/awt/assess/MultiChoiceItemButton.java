/*
 * Wraps an assessment choice item as an accessible check-style control whose screen-reader name
 * follows the shown label. Selection changes redraw the choice button's focus state and re-apply
 * feedback decoration. Label changes update the button's accessible name and, when asked, speak
 * the text and then the item. The item's own accessible context is created lazily, reports CHECKED
 * when the item is required, and is dropped on reset so it is rebuilt on the next request.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.Renderable;
import com.zenvinor.legacy.awt.accessibility.AssessmentCheckBox;
import com.zenvinor.legacy.awt.accessibility.CheckItem;
import com.zenvinor.legacy.io.course.MultiChoiceItem;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Component;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class MultiChoiceItemButton extends AssessmentChoiceItem implements Accessible {
   AccessibleContext accessContext = null;

   public AccessibleContext getAccessibleContext () {
      if (this.accessContext == null) {
         this.accessContext = new AccessibleCheckable(this);
      }

      return this.accessContext;
   }

   protected void setSelected (boolean selected, boolean force) {
      // Non-interactive items are ignored; otherwise only a real change applies unless force is
      // set, so repeated calls with the same value skip the redraw and the feedback pass.
      if (this.isInteractive() && (selected != this.selected || force)) {
         this.selected = selected;
         ((Renderable)super.choiceButton).setFocused(this.selected);
         AssessFeedback.decorateFeedback(this, true);
      }

   }

   protected void showLabel (String text, boolean speakNow) {
      super.showLabel(text, speakNow);
      // The button and its context may both be absent, so the name is set only when both exist,
      // after markup is stripped to plain text.
      if (super.choiceButton != null && super.choiceButton.getAccessibleContext() != null) {
         super.choiceButton.getAccessibleContext().setAccessibleName(TextUtil.toPlainText(text));
      }

      // Speech is skipped while painting is suppressed, so offscreen rendering produces no
      // announcements; the label text is spoken before the item's own announcement.
      if (speakNow && !OffscreenImageContainer.suppressPaint) {
         AccessibilityUtil.announce(TextUtil.toPlainText(text));
         this.announce();
      }

   }

   /**
    * Any button that is not a CheckItem is cast to AssessmentCheckBox.
    */
   public void setAccessRole (AccessibleRole role) {
      if (super.choiceButton instanceof CheckItem) {
         ((CheckItem)super.choiceButton).setRole(role);
      } else {
         ((AssessmentCheckBox)super.choiceButton).setRole(role);
      }

   }

   public void reset () {
      super.reset();
      this.accessContext = null;
   }

   public MultiChoiceItemButton (MultiChoiceItem item, AssessmentPage page, Rectangle[] bounds, int index, boolean enabled) {
      super(item, page, bounds, index, enabled);
   }

   public static class AccessibleCheckable extends Component.AccessibleAWTComponent {
      private final MultiChoiceItemButton owner;

      public AccessibleStateSet getAccessibleStateSet () {
         AccessibleStateSet states = super.getAccessibleStateSet();
         // Required items are reported as checked on top of the standard AWT states.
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
}
