/*
 * Makes a matching-question target readable by assistive technology. Its spoken text joins four
 * parts: a "target N." label set by resetOrder, the item's plain-text value, a correct or
 * incorrect suffix while answers are shown, and one "matched to" phrase per matched option marked
 * as selected or not. Keyboard selection moves, drag pickups in screen reader mode and drops each
 * trigger an announcement. The accessible context is created lazily, but init forces it early for
 * enabled items so a description can be attached. freePageResources drops the context together
 * with the value.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.MatchingItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.InputEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.cca.awt.item.LabelItem;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class MatchingAccessibleItem
    extends MatchingItem implements Accessible {

    String value = "";
    /**
     * Set only by resetOrder; for example, resetOrder(2) gives the localized target word followed
     * by " 2.".
     */
    String targetText;
    AccessibleContext accessibleContext;

    /**
     * Speaks the option stored under the current selectedIndex in the matched-options table.
     * Nothing is said when the table is missing, the index is negative or no option is stored
     * under that key.
     */
    private void announceSelection(){
    	MatchingOptionAccessible option = null;
    	Hashtable selectedOptions = this.getMatchedOptions();
    	if (selectedOptions != null){
    		if(selectedIndex >=0){
	    		option = (MatchingOptionAccessible)selectedOptions.get(new Integer(selectedIndex));
	    		if (option != null){
	    			AccessibilityUtil.announce(PlayerContext.getString("M_MatchingOption") +" "+option.getOptionLabelText()+" "+PlayerContext.getString("M_Selected"));
	    		}
    		}
    	}
    }
    /**
     * The superclass moves the selection first, so the announcement describes the new selection.
     */
    protected void selectNextOption(){
    	super.selectNextOption();
    	announceSelection();
    }
	
    protected void selectPreviousOption(){
    	super.selectPreviousOption();
    	announceSelection();
	}
    
    /**
     * Compares by reference against the option stored at selectedIndex, so only that exact option
     * object reads as selected.
     */
    private String getSelectionStatus(MatchingOptionAccessible option){
    	Hashtable selectedOptions = this.getMatchedOptions();
    	if (selectedOptions != null){
    		if(this.selectedIndex >=0 ){
    			if(selectedOptions.get(new Integer(this.selectedIndex)) == option){
    				return(PlayerContext.getString("M_Selected"));
    			}
    		}
    	}
    	return(PlayerContext.getString("M_NotSelected"));
    }

    public String getAccessibleText() {
        String result = this.targetText + " " + this.value;

        // Counts as correct only when the response equals expectedValue; when answers are hidden,
        // no suffix is added.
        if (isShowingAnswers() && getResponseValue() == this.expectedValue) {
            result += " " + PlayerContext.getString("M_Correct");
        } else {
            if (isShowingAnswers()) {
                result += " " + PlayerContext.getString("M_Incorrect");
            }
        }
        Hashtable selectedOptions = this.getMatchedOptions();
        if (selectedOptions != null ) {
        	if(selectedOptions.size()>0){
        		MatchingOptionAccessible option = null;
	        	// Hashtable enumeration order is unspecified, so the matched-to phrases are not
	        	// guaranteed to follow index order.
	        	Enumeration options = selectedOptions.elements();
	        	while (options.hasMoreElements()) {
	        		option =  (MatchingOptionAccessible)options.nextElement();
	        		result += " " + PlayerContext.getString("M_MatchedTo")+" "+option.getOptionLabelText()+" "+getSelectionStatus(option);
	        	}
        	}
        		
        }
        return result;
    }

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new AccessibleLabelComponent(this);
        }
        return this.accessibleContext;
    }

    public void onPickup(InputEvent e) {
        super.onPickup(e);
        // draggedItem is set by the superclass pickup. The announcement is made only in screen
        // reader mode and casts the dragged object to MatchingOptionAccessible to read its letter
        // and text.
        if (this.draggedItem != null
            && com.zenvinor.cca.player.CoursePlayer.isScreenReaderMode()) {
            MatchingOptionAccessible draggedOption = (MatchingOptionAccessible) this.draggedItem;
            String instruction = "";

            instruction += PlayerContext.getString("M_MatchingOption") + " "
                + draggedOption.getOptionLetter() + " . "
                + draggedOption.optionText
                + PlayerContext.getString("M_MatchingPickupFromTarget");

            AccessibilityUtil.announce(instruction);
        }
    }

    public void onDrop(InputEvent e) {
        super.onDrop(e);
        // After the drop, the name includes the updated matches, but it is empty unless this item
        // has focus and the UI is unlocked.
        AccessibilityUtil.announce(this.getAccessibleContext().getAccessibleName());
    }

    public void resetOrder(int num) {
        super.resetOrder(num);
        this.targetText = PlayerContext.getString("M_MatchingTarget") + " " + num + ".";
    }

    public boolean isActive() {
        if (isHighlighted() || hasFocus()) {
            return true;
        }
        return false;
    }

    public void init(CourseItemData courseItemData) {
        super.init(courseItemData);

        // Calling getAccessibleContext here creates the context early. The description is stored
        // on that context object, so it is gone once freePageResources clears the context.
        if (isEnabled()) {
            getAccessibleContext().setAccessibleDescription(PlayerContext.
                getString("M_MatchingReusableAnswerSelectDescription"));
        }

        // Markup is stripped so that assistive technology receives plain text.
        this.value = TextUtil.toPlainText(courseItemData.
            getProperties().getProperty("value"));

    }

    public void freePageResources() {
        super.freePageResources();
        this.accessibleContext = null;
        this.value = null;
    }

    public static class AccessibleLabelComponent extends Component.AccessibleAWTComponent {
       private final LabelItem item;

       public AccessibleLabelComponent(LabelItem parent) {
          // Binds the inherited inner AccessibleAWTComponent to the parent component instance.
          parent.super();
          this.item = parent;
       }

       /**
        * Exposed as a push button normally, and as a plain label while painting is suppressed or
        * the UI is locked.
        */
       public AccessibleRole getAccessibleRole() {
          if (OffscreenImageContainer.suppressPaint || OffscreenImageContainer.uiLocked) {
             return AccessibleRole.LABEL;
          }
          else {
             return AccessibleRole.PUSH_BUTTON;
          }
       }

       public String getAccessibleName() {
          String accessibleName = item.getAccessibleText();
          if (item.hasSpecificFeedback()) {
             accessibleName += " " + PlayerContext.getString("M_SpecificFeedback");
          }

          // Follows the same focus rule as the choice item: unfocused items, or items shown while
          // the UI is locked or suppressed, report an empty name.
          if (item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked) {
             return accessibleName;
          }
          else {
             return "";
          }
       }
    }
}
