package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ResourcesToolboxButton;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class ResourcesToolboxToggleButton extends ResourcesToolboxButton implements Accessible
{
    String offLabel2;
    String onLabel2;
    AccessibleContext accessibleContext = null;

    /**
     * Returns the AccessibleContext of this button, creating it on first use.
     *
     * @return the AccessibleContext of this button
     */
    public AccessibleContext getAccessibleContext()
    {
        // Created lazily. After reset() the next call builds a fresh context without the name and
        // description set in the constructor.
        if (accessibleContext == null)
        {
            accessibleContext = new FocusedToggleAccessibleContext(this);
        }
        return accessibleContext;
    }

    public void reset()
    {
        super.reset();
        accessibleContext = null;
        onLabel2 = null;
        offLabel2 = null;
    }

    public ResourcesToolboxToggleButton()
    {
        super();
        // The name comes from the text component's accessible text, reduced to plain text.
        getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getTextComponent().getAccessibleText()));
        getAccessibleContext().setAccessibleDescription(PlayerContext.getInstance().getString("M_ResourcesToolboxDescription"));

        // The state labels are looked up only here, and reset() nulls them.
        onLabel2 = PlayerContext.getInstance().getString("M_ToggleButtonOn");
        offLabel2 = PlayerContext.getInstance().getString("M_ToggleButtonOff");
    }
}
