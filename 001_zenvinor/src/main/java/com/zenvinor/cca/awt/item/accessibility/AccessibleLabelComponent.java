package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class AccessibleLabelComponent extends Component.AccessibleAWTComponent {
   private final LabelItem item;
    
   public AccessibleLabelComponent(LabelItem parent) {
      parent.super();
      this.item = parent;
   }
    
   public AccessibleRole getAccessibleRole() {
      // The item is a label only while painting is suppressed or idle. Otherwise it is a push
      // button, regardless of focus.
      if (OffscreenImageContainer.suppressPaint || OffscreenImageContainer.idleFlagD) {
         return AccessibleRole.LABEL;
      }
      else {
         return AccessibleRole.PUSH_BUTTON;
      }
   }
    
   public String getAccessibleName() {
      // The name with the feedback suffix is exposed only when the item is focused and painting is
      // neither suppressed nor idle. Otherwise it is empty.
      String accessibleName = item.getAccessibleText();
      if (item.hasSpecificFeedback()) {
         accessibleName += " " + PlayerContext.getMessage("M_SpecificFeedback");
      }
      
      if (item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlagD) {
         return accessibleName;
      }
      else {
         return "";
      }
   }
}
//----------------------------------------------------------------------------//
// End of AccessibleLabelComponent.java                                       //
//----------------------------------------------------------------------------//
