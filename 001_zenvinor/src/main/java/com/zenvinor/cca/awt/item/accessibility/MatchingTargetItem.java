/*
 * Adds spoken feedback and an accessibility context to a matching target. getAccessibleText
 * assembles the prompt set by resetOrder, the alternate text, overall correctness when feedback is
 * shown, and one clause per matched option. For targets that take more than one option it also
 * adds how many correct answers are still missing. Pickup, drop, show and hide announce through
 * AccessibilityUtil. The nested context supplies a description, a label or push-button role, and a
 * name that is empty unless the target has focus and the offscreen container is neither
 * suppressing paint nor UI-locked.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.DragManager;
import com.zenvinor.cca.awt.item.BaseMatchingTargetItem;
import com.zenvinor.cca.awt.item.DragDropItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;
import com.zenvinor.shared.util.StringUtil;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * MatchingTargetItem
 * Accessibility Player version of MatchingTargetItem.
 * The MatchingTargetItem updates its alternate text
 * based on the MatchingOptionItems which are dropped upon it.
 */
public class MatchingTargetItem extends BaseMatchingTargetItem implements Accessible {
   private AccessibleContext accessibleContext = null;
   /**
    * Set by resetOrder to the target string plus the order number. It opens every accessible text.
    */
   private String prompt;
   private String altText;

   /**
    * These static accessors give the nested context the inherited targetCount and locked fields.
    */
   static int getTargetCount(MatchingTargetItem target) {
      return target.targetCount;
   }
    
   static boolean isLocked(MatchingTargetItem target) {
      return target.locked;
   }
    
   static boolean isFocusable(MatchingTargetItem target) {
      return target.locked;
   }
    
   /**
    * announceSelection()
    * Announces the selected option.
    */
   private void announceSelection() {
      // matchedOptions is keyed by Integer index. A negative selectedIndex, or no option stored at
      // that index, skips the announcement.
      if (matchedOptions != null && selectedIndex >= 0) {
         MatchingOptionItem opt = (MatchingOptionItem)matchedOptions.get(new Integer(selectedIndex));
         if (opt != null) {
            String tmpStr = PlayerContext.getString("M_MatchingOption") + " " + opt.getOptionLabel() + " " + PlayerContext.getString("M_Selected");
            AccessibilityUtil.announce(tmpStr);
         }
      }
   }

   /**
    * onShow()
    * Announces Option selected.
    */
   protected void onShow() {
      super.onShow();
      // Show and hide both repeat the current selection after the superclass has handled the
      // change.
      announceSelection();
   }
    
   /**
    * onHide()
    * Announces Option selected.
    */
   protected void onHide() {
      super.onHide();
      announceSelection();
   }
    
   /**
    * getSelectionState(MatchingOptionItem)
    * Returns Selected only if the given option is the selected one.
    */
   private String getSelectionState(MatchingOptionItem option){
      // This is an identity comparison: the option counts as selected only if it is the very
      // object stored at selectedIndex.
      if (matchedOptions != null && selectedIndex>=0 && matchedOptions.get(new Integer(selectedIndex)) == option){
         return PlayerContext.getString("M_Selected");
      }
      else {
         return PlayerContext.getString("M_NotSelected");
      }
   }
    
   public String getAccessibleText() {
      String txt = prompt + " ";
      if (altText != null) {
         txt += altText + " ";
      }
            
      boolean feedbackShown = isFeedbackShown();
      // Overall correct needs every correct answer matched and no extra matches. For example, 2
      // correct answers with 2 correct matches and 2 matched options gives correct. The same with
      // 3 matched options gives incorrect.
      if (feedbackShown && correctAnswers != null) {
         if (getCorrectMatchCount() == correctAnswers.size() && matchedOptions.size() == correctAnswers.size()) {
            txt += PlayerContext.getString("M_Correct") + " ";
         }
         else {
            txt += PlayerContext.getString("M_Incorrect") + " ";
         }
      }
      // An empty map adds the not-matched string. A null map adds nothing beyond the prompt, the
      // alternate text and any correctness.
      if (matchedOptions != null && matchedOptions.size() == 0) {
         txt += PlayerContext.getString("M_NotMatched");
      }
      else if (matchedOptions != null) {
         int missing = 1;
         String alertMsg = "";
         Enumeration e = matchedOptions.elements();
         MatchingOptionItem co;
         // One clause is added per matched option, in the map's enumeration order, each naming the
         // option's letter and text.
         while (e.hasMoreElements()) {
            co = (MatchingOptionItem) e.nextElement();

            alertMsg = PlayerContext.getString("M_MatchedTo") + " " + PlayerContext.getString("M_MatchingOption") + " " + co.getOptionLabel() + " ";
            if (feedbackShown) {
               // Per-option correctness (with feedback) or selection state (without feedback) is
               // added only when the target takes more than one option.
               if (targetCount > 1) {
                  if (isCorrectMatch(co)){
                     alertMsg += PlayerContext.getString("M_CorrectMatch"); 
                  }
                  else{
                     alertMsg += PlayerContext.getString("M_IncorrectMatch");
                  }
                  alertMsg += " ";
               }
            }
            else { 
               if (targetCount > 1) {
                  alertMsg += getSelectionState(co) + " "; 
               }
            }
            txt = txt + alertMsg;

         }
         // Missing is the number of correct answers minus the number of correct matches. For
         // example, 3 correct answers with 1 matched correctly gives 2, and the plural string has
         // |1 replaced by 2. Exactly 1 uses the singular string; 0 or less adds nothing.
         if (feedbackShown && targetCount > 1 && 
             correctAnswers.size() > 0 && 
             matchedOptions.size() > 0) {
            if ((missing = correctAnswers.size() - getCorrectMatchCount()) == 1) {
               txt += PlayerContext.getString("M_DragAndDropReusableAnswerMissingSingular");
            }
            else if (missing > 0) {
               txt += StringUtil.replace(PlayerContext.getString("M_DragAndDropReusableAnswerMissingPlural"), "|1", Integer.toString(missing));
            }
         }
      }
      return txt;
   }
    
   public void resetOrder(int value) {
      super.resetOrder(value);
      
      // For example, value 3 makes the prompt the target string followed by a space and 3 with a
      // period.
      prompt = PlayerContext.getString("M_MatchingTarget") + " " + value + ".";
   }
    
   //Required Implementation for Accessible interface
   public AccessibleContext getAccessibleContext() {
      if (accessibleContext == null) {
         accessibleContext = new AccessibleDropTargetComponent(this);
      }
      return accessibleContext;
   }

   /**
    * onPickup(InputEvent)
    * Announces what was picked up from the target.
    */
   public void onPickup(InputEvent ie) {
      super.onPickup(ie);
      String alertMsg;
      // A real pickup during a drag names the option taken. Otherwise the message says either that
      // the target is empty or that pickup is blocked.
      if ((pickedItem!=null) && DragManager.getInstance().isDragging()) {
         MatchingOptionItem opt = (MatchingOptionItem) pickedItem;
         alertMsg = PlayerContext.getString("M_MatchingOption") + " " + opt.getOptionLabel() + " " + PlayerContext.getString("M_MatchingPickupFromTarget");
      }
      else{
         if (matchedOptions.size() == 0) {
            alertMsg = PlayerContext.getString("M_MatchingEmptyTarget");
         }
         else {
            alertMsg = PlayerContext.getString("M_DragAndDropPickupBlockedImmediate");
         }
      }
      AccessibilityUtil.announce(alertMsg);
   }
    
   /**
    * onDrop(InputEvent)
    * Announces whether the dropped option is a correct match.
    */
   public void onDrop(InputEvent ie) {
      MatchingOptionItem mCorrect = null;
      // The dragged item is captured before super.onDrop, while the drag is still active. Only an
      // item of type 4 is cast to MatchingOptionItem and judged.
      if (DragManager.getInstance().isDragging() && !locked) {
         DragDropItem src = DragManager.getInstance().getDraggedItem();
         if (src.getItemType() == 4) {
            mCorrect = (MatchingOptionItem) src;
         }
      }
      super.onDrop(ie);
      // dropAccepted is read after the superclass has handled the drop. The correctness message is
      // spoken first, then the target's name, which is empty unless the target has focus.
      if (dropAccepted && mCorrect != null) {
         String alertMsg = PlayerContext.getString("M_MatchingOption") + " " + mCorrect.getOptionLabel() + " ";
         if (isCorrectMatch(mCorrect)) {
            alertMsg += PlayerContext.getString("M_CorrectMatch");
         }
         else {
            alertMsg += PlayerContext.getString("M_IncorrectMatch");
         }
         AccessibilityUtil.announce(alertMsg);
      }
      AccessibilityUtil.announce(getAccessibleContext().getAccessibleName());
   }

   public void freePageResources() {
      super.freePageResources();

      accessibleContext = null;
      altText = null;
   }
   
    
   public void resetState() {
      super.resetState();
   }

   protected void setTargetActive(boolean b) {
      super.setTargetActive(b);
      // Whatever the flag, the target is left enabled after its active state changes.
      setEnabled(true);
   }

   public boolean isInteractive() {
      // A locked target counts as interactive only when it is focus-traversable and also has
      // specific feedback to offer.
      if (locked) {
         return isFocusTraversable() && hasSpecificFeedback();
      }
      else {
         return isFocusTraversable();
      }
   }

   public void resize(Dimension d, boolean deep) {
      super.resize(d, deep);
   }
            
   public void init(CourseItemData iad) {
      super.init(iad);
      // Read from the inherited attributes field after super.init.
      altText = attributes.getString("alttextValue");
   }

   public static class AccessibleDropTargetComponent extends Component.AccessibleAWTComponent {
      private final MatchingTargetItem target;


      public AccessibleDropTargetComponent(MatchingTargetItem parent) {
         parent.super();
         this.target = parent;
      }

      public String getAccessibleDescription() {
         String description = "";
         // Checked in order: a locked target gets no description. A target taking more than one
         // option gets the reusable-answer text. A single-option target gets a description only
         // while a drag is in progress.
         if (MatchingTargetItem.isLocked(target)) {
            //...A locked target gets no description.
            description = "";
         }
         else if (MatchingTargetItem.getTargetCount(target) > 1) {
            description = PlayerContext.getString("M_DragAndDropReusableAnswerSelectDescription");
         }
         else if (DragManager.getInstance().isDragging()) {
            description = PlayerContext.getString("M_DragAndDropAnswerSelectDescription");
         }
         return description;
      }

      public AccessibleRole getAccessibleRole() {
         // The role is push button only when isFocusable returns true, the target has specific
         // feedback, and the offscreen container is neither suppressing paint nor UI-locked. In
         // every other case it is a label.
         if (!MatchingTargetItem.isFocusable(target) || !target.hasSpecificFeedback() || OffscreenImageContainer.suppressPaint || OffscreenImageContainer.uiLocked) {
            return AccessibleRole.LABEL;
         }
         else {
            return AccessibleRole.PUSH_BUTTON;
         }
      }

      public String getAccessibleName() {
         String accessibleName = target.getAccessibleText();
         // The specific-feedback notice is appended before the focus check, so it is part of the
         // name whenever that name is exposed.
         if (target.hasSpecificFeedback()) {
            accessibleName += " " + PlayerContext.getString("M_SpecificFeedback");
         }

         if (target.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked) {
            return accessibleName;
         }
         else {
            return "";
         }
      }
   }
}
//----------------------------------------------------------------------------//
// End of MatchingTargetItem.java                                                //
//----------------------------------------------------------------------------//
