/*
 * Makes an ImageToggleItem accessible, with a name and description read from PlayerContext under
 * keys derived from the resource name. While the button has focus, the context reports a toggle
 * button with those values. Otherwise it reports an unnamed label. The context is created on the
 * first request, filled in by the constructor and discarded by reset.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ImageToggleItem;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class ResizableToggleButton extends ImageToggleItem implements Accessible
{
    /**
     * Cached; after reset a new context is created without the name and description the
     * constructor set.
     */
    AccessibleContext accessibleContext = null;

    /**
     * Returns the AccessibleContext of this button, creating it on first use.
     *
     * @return the AccessibleContext of this button
     */
    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new ResizableToggleButtonAccessibleContext(this);
        }
        return accessibleContext;
    }

    public void reset()
    {
        super.reset();
        accessibleContext = null;
    }

    public ResizableToggleButton(String resourceNm, ActionListener aListener, String toolTip)
    {
        super(resourceNm, aListener, toolTip);
        // Prints the resource name to standard output on every construction.
        System.out.println("ResizableToggleButtonAcc(): resourceNm: " + resourceNm);
        // For resourceNm "Sound" the name key is "M_Sound" and the description key is
        // "M_SoundDescription".
        getAccessibleContext().setAccessibleName(PlayerContext.getInstance().getString("M_" + resourceNm));
        getAccessibleContext().setAccessibleDescription(PlayerContext.getInstance().getString("M_" + resourceNm + "Description"));
    }

    public static class ResizableToggleButtonAccessibleContext extends Component.AccessibleAWTComponent
    {
        private final ResizableToggleButton owner;

        /**
         * The role switches with focus: TOGGLE_BUTTON while focused, LABEL otherwise.
         */
        public AccessibleRole getAccessibleRole()
        {
            if (owner.hasFocus())
            {
                return AccessibleRole.TOGGLE_BUTTON;
            }
            return AccessibleRole.LABEL;
        }

        public String getAccessibleName()
        {
            if (owner.hasFocus())
            {
                return super.getAccessibleName();
            }

            // Without focus an empty string is reported instead of the stored name.
            return "";
        }

        public String getAccessibleDescription()
        {
            if (owner.hasFocus())
            {
                return super.getAccessibleDescription();
            }

            // The description is hidden under the same focus rule.
            return "";
        }

        public ResizableToggleButtonAccessibleContext(ResizableToggleButton rtb)
        {
            // Binds the inner-class context to the button it describes.
            rtb.super();
            owner = rtb;
        }
    }
}
