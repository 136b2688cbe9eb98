package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.DragManager;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context for a MatchingTargetItem. The target hides its text unless it has focus and
 * painting is neither suppressed nor idle.
 */
public class AccessibleDropTargetComponent extends Component.AccessibleAWTComponent {
   private final MatchingTargetItem target;

    
   public AccessibleDropTargetComponent(MatchingTargetItem parent) {
      parent.super();
      this.target = parent;
   }

   public String getAccessibleDescription() {
      String description = "";
      // Checked in order: a locked target gets nothing, a reusable target (count above 1) gets the
      // reusable hint, and any other target gets the drag hint only during a drag. Otherwise the
      // description is empty.
      if (MatchingTargetItem.isLocked(target)) {
         //...A locked target gets no description.
         description = "";
      }
      else if (MatchingTargetItem.getTargetCount(target) > 1) {
         description = PlayerContext.getMessage("M_DragAndDropReusableAnswerSelectDescription");
      }
      else if (DragManager.getInstance().isDragging()) {
         description = PlayerContext.getMessage("M_DragAndDropAnswerSelectDescription");
      }
      return description;
   }
    
   public AccessibleRole getAccessibleRole() {
      // The target reads as a label unless all four conditions allow a push button.
      if (!MatchingTargetItem.isFocusable(target) || !target.hasSpecificFeedback() || OffscreenImageContainer.suppressPaint || OffscreenImageContainer.idleFlagD) {
         return AccessibleRole.LABEL;
      }
      else {
         return AccessibleRole.PUSH_BUTTON;
      }
   }
    
   public String getAccessibleName() {
      // The name is always built with the feedback suffix but returned only when focused.
      String accessibleName = target.getAccessibleText();
      if (target.hasSpecificFeedback()) {
         accessibleName += " " + PlayerContext.getMessage("M_SpecificFeedback");
      }
      
      if (target.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlagD) {
         return accessibleName;
      }
      else {
         return "";
      }
   }
}
//----------------------------------------------------------------------------//
// End of AccessibleDropTargetComponent.java                                  //
//----------------------------------------------------------------------------//
