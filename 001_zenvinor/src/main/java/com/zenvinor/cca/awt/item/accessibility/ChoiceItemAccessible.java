/*
 * Makes a choice item readable by assistive technology as a radio button. The spoken text is built
 * from three parts: the item's configured value, a correct or incorrect suffix while answers are
 * shown, and a checked or unchecked suffix. AccessibleRadioComponent exposes this text as the
 * accessible name only while the item has focus and the UI is neither locked nor paint-suppressed.
 * The accessible context is created lazily, and clicks fire CHECKED and SELECTED state changes on
 * it once it exists. freePageResources drops both the context and the value, so the next
 * getAccessibleContext call builds a fresh context.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ChoiceItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;

/**
 * Choice item that exposes its value, result and checked state to assistive technologies.
 */
public class ChoiceItemAccessible extends ChoiceItem implements Accessible {

    /**
     * Created on the first getAccessibleContext call and cleared by freePageResources;
     * buttonClicked fires state changes only while it is non-null.
     */
    AccessibleContext accessibleContext;
    String value = "";

    static boolean isAnswered(ChoiceItemAccessible theChoiceItemAccessible) {
        return theChoiceItemAccessible.answered;
    }

    /**
     * Sets button state 3 and records that the item is answered and whether it was correct, then
     * repaints the clipped area so the new state is drawn.
     */
    protected void markAnswered(boolean correct) {
        setButtonState(3);
        this.answered = true;
        this.correct = correct;
        clippedPaint();
    }

    public String getAccessibleText() 
    {
        // Result text comes first, then checked text, and each localized suffix brings its own
        // leading space; for example, value "Paris" shown as correct and checked reads "Paris
        // <correct> <checked>".
        return getResultText() + getCheckedText();
   }

    public String getResultText() {
        String result = "";

        // value is null after freePageResources or when the item data has no value property; in
        // that case the text starts empty.
        if (value != null) {
            result = value;
        }
        // A response value of 1 counts as correct, and any other value reads as incorrect while
        // answers are shown; when answers are hidden, no suffix is added.
        if (isShowingAnswers() && getResponseValue() == 1) {
            result += " " + PlayerContext.getString("M_Correct");
        } else {
            if (isShowingAnswers()) {
                result += " " + PlayerContext.getString("M_Incorrect");
            }
        }

        return result;
    }

    public String getCheckedText() {
        String result = "";
        if (isChecked()) {
            result = result + " " + PlayerContext.getString("M_Checked");
        } else {
            result = result + " " + PlayerContext.getString("M_Unchecked");
        }

        return result;
    }

    public boolean isActive() {
        return (isHighlighted() || hasFocus());
    }

    /**
     * Implementation of the <code>Accessible</code> interface for this component
     */
    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new AccessibleRadioComponent(this);
        }
        return this.accessibleContext;
    }

    public void buttonClicked() {
        super.buttonClicked();
        // State-change events go out only if a context was already requested; the old/new pairs
        // report CHECKED and SELECTED being added, or being removed.
        if (this.accessibleContext != null) {
            if (isChecked()) {
                this.accessibleContext.firePropertyChange("AccessibleState",
                        null, AccessibleState.CHECKED);
                this.accessibleContext.firePropertyChange("AccessibleState",
                        null, AccessibleState.SELECTED);
            } else {
                this.accessibleContext.firePropertyChange("AccessibleState", AccessibleState.CHECKED,
                        null);
                this.accessibleContext.firePropertyChange("AccessibleState",
                        AccessibleState.SELECTED, null);
            }
        }
        // Announces only before the item is answered. getAccessibleContext creates the context
        // here if needed, and the name it returns is empty unless the item has focus and the UI is
        // unlocked.
        if(!this.answered){
        	AccessibilityUtil.announce(this.getAccessibleContext().getAccessibleName());
        }
    }

    public void freePageResources() {
        super.freePageResources();
        this.accessibleContext = null;
        this.value = null;
    }

    public boolean isInteractive() {
        // Once answered, the item stays in the interactive set only if it is also reviewable.
        if (this.answered) {
            return (isFocusTraversable() && isReviewable());
        } else {
            return isFocusTraversable();
        }
    }

    public void init(CourseItemData courseItemData) {
        super.init(courseItemData);
        // Null when the property is absent, which getResultText handles.
        this.value = courseItemData.getProperties().getProperty("value");

    }

    public static class AccessibleRadioComponent extends Component.AccessibleAWTComponent {
       private final ChoiceItem item;

       public AccessibleRadioComponent(ChoiceItem parent) {
          // AccessibleAWTComponent is an inner class of Component, so its construction must be
          // bound to the parent component instance.
          parent.super();
          this.item = parent;
       }

       public String getAccessibleName() {
          String accessibleName = item.getAccessibleText();
          if (item.hasSpecificFeedback()) {
             accessibleName += " " + PlayerContext.getString("M_SpecificFeedback");
          }

          // Returns an empty name unless the item is focused and neither paint suppression nor the
          // UI lock is on, so unfocused items stay silent.
          if (item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked) {
             return accessibleName;
          }
          else {
             return "";
          }
       }

       public AccessibleStateSet getAccessibleStateSet() {
          AccessibleStateSet states = super.getAccessibleStateSet();
          if (item.isChecked()) {
             states.add(AccessibleState.CHECKED);
          }
          return states;
       }

       public AccessibleRole getAccessibleRole() {
          // Reported as a label instead of a radio button while painting is suppressed, while the
          // UI is locked, or while the item itself is locked.
          if (!OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked && !ChoiceItem.isLocked(item)) {
             return AccessibleRole.RADIO_BUTTON;
          }
          else {
             return AccessibleRole.LABEL;
          }
       }
    }
}
