/*
 * Keeps the accessible name and description of an assessment index question button in step with
 * its state. Each constructor runs updateAccessibleNames after the superclass constructor, so the
 * score item and skip icon it reads are the ones the superclass set up. A scored question is named
 * by its label, a score caption, the score text and the answered hint; a skipped one by its label,
 * a skipped caption and the skipped hint; any other by its plain label with an empty description.
 * The component's own accessible context is lazy, reports a label role, and is dropped on dispose.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.accessibility.AccessibleButton;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;
import java.awt.event.KeyListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class QuestionButton extends AssessmentIndexItem implements Accessible {
   AccessibleContext accessContext = null;

   public AccessibleContext getAccessibleContext () {
      if (this.accessContext == null) {
         this.accessContext = new AccessibleLabel(this);
      }

      return this.accessContext;
   }

   private void updateAccessibleNames () {
      // Without a question item nothing is changed.
      if (this.questionItem != null) {
         AccessibleContext context;
         StringBuffer text;
         // Score is tested before the skip icon, so a question that has both is described as
         // scored.
         if (super.scoreItem != null) {
            context = this.questionItem.getAccessibleContext();
            text = (new StringBuffer()).append(this.questionItem.getLabel()).append(" ");
            text = text.append(PlayerContext.getString("M_TSQuestionScoreTooltip")).append(" ").append(super.scoreItem.getText()).append(". ");
            // The whole composed name is converted to plain text; for a score text of 3 it reads
            // the label, the score caption, 3, a period, then the answered hint.
            context.setAccessibleName(TextUtil.toPlainText(text.append(PlayerContext.getString("M_TSSelectQuestionAnsweredTooltip")).toString()));
            context = this.questionItem.getAccessibleContext();
            context.setAccessibleDescription(PlayerContext.getString("M_TSSelectQuestionAnsweredTooltip"));
         } else if (super.skipIcon != null) {
            context = this.questionItem.getAccessibleContext();
            text = new StringBuffer();
            StringBuffer skippedText = (new StringBuffer()).append(this.questionItem.getLabel()).append(" ");
            // Only the label and skipped caption pass through plain-text conversion here; the
            // selection hint is appended after it as is.
            text = text.append(TextUtil.toPlainText(skippedText.append(PlayerContext.getString("M_TSQuestionSkippedTooltip")).toString()));
            context.setAccessibleName(text.append(PlayerContext.getString("M_TSSelectQuestionSkippedTooltip")).toString());
            context = this.questionItem.getAccessibleContext();
            context.setAccessibleDescription(PlayerContext.getString("M_TSSelectQuestionSkippedTooltip"));
         } else {
            this.questionItem.getAccessibleContext().setAccessibleName(TextUtil.toPlainText(this.questionItem.getLabel()));
            this.questionItem.getAccessibleContext().setAccessibleDescription("");
         }

         ((AccessibleButton)this.questionItem).setSelected(true);
      }

   }

   public QuestionButton (String label) {
      super(label);
      this.updateAccessibleNames();
   }

   public QuestionButton (AssessmentPage page, int index, int position, String label, KeyListener listener) {
      super(page, index, position, label, listener);
      this.updateAccessibleNames();
   }

   public QuestionButton (AssessmentPage page, int index, String label, KeyListener listener) {
      super(page, index, label, listener);
      this.updateAccessibleNames();
   }

   public void dispose () {
      super.dispose();
      this.accessContext = null;
   }

   public static class AccessibleLabel extends Component.AccessibleAWTComponent {
      private final QuestionButton owner;

      public AccessibleRole getAccessibleRole () {
         return AccessibleRole.LABEL;
      }

      public AccessibleLabel (QuestionButton owner) {
         owner.super();
         this.owner = owner;
      }
   }
}
