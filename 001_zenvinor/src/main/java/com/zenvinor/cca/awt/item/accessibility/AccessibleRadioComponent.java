package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class AccessibleRadioComponent extends Component.AccessibleAWTComponent {
   private final RadioItem item;
    
   public AccessibleRadioComponent(RadioItem parent) {
      parent.super();
      this.item = parent;
   }
    
   /**
    * The name, plus the feedback suffix when present, is exposed only when the item is focused and
    * painting is neither suppressed nor idle. Otherwise it is empty.
    */
   public String getAccessibleName() {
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
    
   public AccessibleStateSet getAccessibleStateSet() {
      // CHECKED is added to the superclass's state set only when the item is checked.
      AccessibleStateSet states = super.getAccessibleStateSet();
      if (item.isChecked()) {
         states.add(AccessibleState.CHECKED);
      }
      return states;
   }
    
   public AccessibleRole getAccessibleRole() {
      // A locked radio, or suppressed or idle painting, is reported as a plain label.
      if (!OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlagD && !RadioItem.isLocked(item)) {
         return AccessibleRole.RADIO_BUTTON;
      }
      else {
         return AccessibleRole.LABEL;
      }
   }
}
//----------------------------------------------------------------------------//
// End of AccessibleRadioComponent.java                                       //
//----------------------------------------------------------------------------//
