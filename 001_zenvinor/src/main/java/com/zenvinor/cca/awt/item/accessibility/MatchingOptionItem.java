/*
 * Adds spoken feedback and a label-style accessibility context to a matching option. Each option
 * is labelled by a letter derived from its index, followed by its alternate text. Its accessible
 * text adds either the accessible text of the target it is matched to or a not-matched string.
 * Unlinking always announces, and picking up announces when speakOnPickup is set. The nested
 * context exposes the text as a name only while the item has focus and the offscreen container is
 * neither suppressing paint nor UI-locked.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.BaseMatchingOptionItem;
import com.zenvinor.cca.awt.item.BaseMatchingTargetItem;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.InputEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * MatchingOptionItem
 * Accessibility Player version of MatchingOptionItem.
 */
public class MatchingOptionItem extends BaseMatchingOptionItem implements Accessible {
   /**
    * Set through setSpeakOnPickup. It gates the pickup announcement and picks the description of
    * an option that is not blocked.
    */
   private boolean speakOnPickup;
   private AccessibleContext accessibleContext = null;
   private String altText = "";

   static boolean isSpeakOnPickup(MatchingOptionItem item) {
      return item.speakOnPickup;
   }
    
   public String getOptionLabel() {
      // For example, index 2 with alt text Red gives B . Red.
      return getLetter() + " . " + altText;
   }
    
   //Required Implementation for Accessible interface
   public AccessibleContext getAccessibleContext() {
      if (accessibleContext == null) {
         accessibleContext = new DragDropLabelAccessibility(this);
      }
      return accessibleContext;
   }
    
   public String getAccessibleText() {
      // Joins the option prompt, the label and the matched target's own accessible text, then
      // passes the whole string through TextUtil.toPlainText.
      String txt = PlayerContext.getString("M_MatchingOption") + " " + getOptionLabel() + " ";
        
      PageItemAwt avi = getMatchedItem();
      // With no matched target, the not-matched string takes the place of the target's text.
      if (avi == null) {
         txt = txt + PlayerContext.getString("M_NotMatched");
      }
      else {
         txt = txt + avi.getAccessibleText();
      }
      txt = TextUtil.toPlainText(txt);
      return txt;
   }
    
   public String getLetter() {
      // Indexes 1 through 10 map to A through J. Any other index, including 0 or a negative one,
      // gives an empty letter, so the label begins with a space, a dot and a space.
      int index = getOptionIndex();
      if (index == 1) {
         return "A";
      }
      else if (index == 2) {
         return "B";
      }
      else if (index == 3) {
         return "C";
      }
      else if (index == 4) {
         return "D";
      }
      else if (index == 5) {
         return "E";
      }
      else if (index == 6) {
         return "F";
      }
      else if (index == 7) {
         return "G";
      }
      else if (index == 8) {
         return "H";
      }
      else if (index == 9) {
         return "I";
      }
      else if (index == 10) {
         return "J";
      }
      else {
         return "";
      }
   }
    
   protected void unlink(BaseMatchingTargetItem ch, BaseMatchingOptionItem ci) {
      // A null target is ignored: no unlink happens and nothing is announced.
      if (ch != null) {
         super.unlink(ch, ci);
         String message = PlayerContext.getString("M_MatchingOption") + " " + getOptionLabel() + " " + PlayerContext.getString("M_MatchingOptionRemoved");
         AccessibilityUtil.announce(message);
      }
   }
    
   public void onDrop(InputEvent ie) {
      // The superclass handles the drop first; after that the stored accessible name is set to
      // empty.
      super.onDrop(ie);
      //...Clear the accessible name:
      getAccessibleContext().setAccessibleName("");
   }
    
   public void onPickup(InputEvent ie) {
      super.onPickup(ie);
      // Only the announcement waits on speakOnPickup.
      if (speakOnPickup) {
         String message = PlayerContext.getString("M_MatchingOption") + " " + getOptionLabel() + " ";
      
         // The suffix tells the listener whether the pickup went ahead or was blocked.
         if (!isPickupBlocked()) {
            message += PlayerContext.getString("M_MatchingPickup");
         }
         else {
            message += PlayerContext.getString("M_MatchingPickupBlocked");
         }
          
         AccessibilityUtil.announce(TextUtil.toPlainText(message));
      }
   }
    
   public void setSpeakOnPickup(boolean b) {
      speakOnPickup = b;
   }

   public void freePageResources() {
      super.freePageResources();

      accessibleContext = null;
      altText = null;
   }
    
   /**
    * The alternate text is read after super.init so that the label and the accessible text use
    * this item's attribute.
    */
   public void init(CourseItemData data) {
      super.init(data);
      altText = data.getAttributes().getString("alttextValue");
   }

   /**
    * Accessible context that presents a matching option as a label.
    */
   public static class DragDropLabelAccessibility extends Component.AccessibleAWTComponent {

       private final MatchingOptionItem owner;

       public AccessibleRole getAccessibleRole() {
           return AccessibleRole.LABEL;
       }

       public String getAccessibleDescription() {
           String description = "";

           // A blocked pickup takes precedence over speakOnPickup. When neither holds, the
           // description is empty.
           if (owner.isPickupBlocked()) {
               description = TextUtil.toPlainText(PlayerContext.getString("M_MatchingPickupBlocked"));

           } else if (MatchingOptionItem.isSpeakOnPickup(owner)) {
               description = TextUtil.toPlainText(PlayerContext.getString("M_DragAndDropOptionDescription"));
           }

           return description;
       }

       public String getAccessibleName() {
           // An unfocused option, or one drawn while paint is suppressed or the UI is locked,
           // reads as an empty name.
           if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked) {
               return owner.getAccessibleText();
           }
           return "";
       }

       public DragDropLabelAccessibility(MatchingOptionItem owner) {
           owner.super();
           this.owner = owner;
       }
   }
}
//----------------------------------------------------------------------------//
// End of MatchingOptionItem.java                                                //
//----------------------------------------------------------------------------//
