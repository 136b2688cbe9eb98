/*
 * Runs a multiple-choice assessment page whose items are AssessmentChoiceItem instances. When
 * feedback is enabled it acts as an exclusive choice: toggling one item deselects all others, the
 * exclusive hint is used as title and multiple-correct display is off. Partial credit is offered
 * unless exactly one item is expected to be chosen.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.io.course.RatingPage;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;

public class MultiChoicePage extends AssessmentPage {
   public void setChecked (boolean checked) {
      for(int index = 0; index < this.assessItems.length; ++index) {
         ((AssessmentChoiceItem)this.assessItems[index]).setChoiceState(checked);
      }

   }

   void selectOption (AssessmentChoiceItem choice) {
      // With feedback enabled, a click on a choice that reports isRequired is ignored.
      if (this.isFeedbackEnabled() && choice.isRequired()) {
         return;
      }

      choice.toggleSelected();
      if (this.isFeedbackEnabled()) {
         // In exclusive mode every other item is deselected after the toggle.
         for(int index = 0; index < this.assessItems.length; ++index) {
            if (this.assessItems[index] != choice) {
               ((AssessmentChoiceItem)this.assessItems[index]).deselect();
            }
         }
      }

      this.announcePage(false);
   }

   protected boolean supportsPartialCredit () {
      return !this.isFeedbackBlocked();
   }

   boolean isFeedbackBlocked () {
      // Counts items expected to be checked: expected states true, false, false give 1 and refuse
      // partial credit, while true, true, false give 2 and allow it. A null item array counts 0.
      int count = 0;
      if (this.assessItems != null) {
         for(int index = 0; index < this.assessItems.length; ++index) {
            if (((AssessmentChoiceItem)this.assessItems[index]).getExpectedState()) {
               ++count;
            }
         }
      }

      return count == 1;
   }

   protected String getTitleText () {
      if (this.isFeedbackEnabled()) {
         return PlayerContext.getString("M_MultiChoiceExclusiveScreenHint");
      } else {
         return PlayerContext.getString("M_MultiChoiceScreenHint");
      }
   }

   protected boolean shouldShowMultipleCorrect () {
      if (this.isFeedbackEnabled()) {
         return false;
      } else {
         return true;
      }
   }

   public boolean usesItemBounds () {
      if (this.pageData instanceof RatingPage) {
         return false;
      } else {
         return true;
      }
   }

   public MultiChoicePage (PageNavigator pageNavigator, MultiItemPage page) {
      super(pageNavigator, page);
   }
}
