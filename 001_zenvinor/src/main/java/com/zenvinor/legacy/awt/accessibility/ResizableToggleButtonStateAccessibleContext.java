package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Gives toggle details only while the button has focus and OffscreenImageContainer.suppressPaint
 * is false. Otherwise it reports role AWT_COMPONENT and empty strings.
 */
public class ResizableToggleButtonStateAccessibleContext extends Component.AccessibleAWTComponent
{
    private final LearningPointsButton owner;

    public String getAccessibleDescription()
    {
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
            if (owner.isToggledOn() == true)
            {
                // Appends the state label, e.g. name "Notes" with onLabel "on" gives "Notes, on".
                // A null base name yields "null" before the comma.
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
