/*
 * Learning-points toggle that shares its simple name with its superclass, hence the fully
 * qualified extends clause. The NavigationState constructor stores the tooltip text as the
 * accessible name, a localized description, and localized on and off words. The context appends
 * the matching word to the name. All of this is reported only while the button is focused and the
 * shared OffscreenImageContainer.suppressPaint flag is false; otherwise the context reports a
 * generic component with empty strings.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class LearningPointsButton extends com.zenvinor.legacy.awt.LearningPointsButton implements Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new ResizableToggleButtonStateAccessibleContext(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
        // reset clears the on and off words along with the context. Only the NavigationState
        // constructor in this class assigns them.
        onLabel = null;
        offLabel = null;
	}

    String onLabel;
    String offLabel;

    /**
     * Sets no name, description or state words.
     */
    public LearningPointsButton() {
    }

    public LearningPointsButton(NavigationState navigationState) {
        super(navigationState);
        // The tooltip's accessible text is converted to plain text before it becomes the stored
        // name.
        getAccessibleContext().setAccessibleName(TextUtil.toPlainText(tooltip
                .getAccessibleText()));
        getAccessibleContext().setAccessibleDescription(
                PlayerContext.getInstance().getString(
                        "M_LearningPointsButtonDescription"));
        onLabel = PlayerContext.getInstance().getString(
                "M_ToggleButtonOn");
        offLabel = PlayerContext.getInstance().getString(
                "M_ToggleButtonOff");
    }

    public static class ResizableToggleButtonStateAccessibleContext extends Component.AccessibleAWTComponent
    {
        private final LearningPointsButton owner;

        public String getAccessibleDescription()
        {
            // suppressPaint is a static flag shared by every instance, so while it is true every
            // such button reports an empty description even with focus.
            if (owner.hasFocus() == true && OffscreenImageContainer.suppressPaint == false)
            {
                return super.getAccessibleDescription();
            }
            return "";
        }

        public AccessibleRole getAccessibleRole()
        {
            if (owner.hasFocus() == true && OffscreenImageContainer.suppressPaint == false)
            {
                return AccessibleRole.TOGGLE_BUTTON;
            }
            return AccessibleRole.AWT_COMPONENT;
        }

        public String getAccessibleName()
        {
            if (owner.hasFocus() == true && OffscreenImageContainer.suppressPaint == false)
            {
                // With a stored name N and on word O, a focused, toggled button reports "N, O". An
                // untoggled one reports N followed by the off word.
                if (owner.isToggled() == true)
                {
                    return (super.getAccessibleName() + ", " + owner.onLabel);
                }
                return (super.getAccessibleName() + ", " + owner.offLabel);
            }
            return "";
        }

        public ResizableToggleButtonStateAccessibleContext(LearningPointsButton lpb)
        {
            lpb.super();
            owner = lpb;
        }
    }
}
