package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ImageButton;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class ResizableButton extends ImageButton implements Accessible
{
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
            accessibleContext = new ResizableButtonAccessibleContext(this);
        }
        return accessibleContext;
    }

    public void reset()
    {
        super.reset();
        accessibleContext = null;
    }

    public void setLabelText(String texts, boolean extendCheck)
    {
        super.setLabelText(texts, extendCheck);
        // Keeps the accessible name in step with the visible label, stripped to plain text.
        getAccessibleContext().setAccessibleName(TextUtil.toPlainText(texts));
    }

    public void setDescription(String description)
    {
        getAccessibleContext().setAccessibleDescription(description);
    }

    /**
     * Replaces the name set from the resource key or label, and a later setLabelText replaces it
     * again.
     */
    public void setAccessibleLabel(String labelText)
    {
        getAccessibleContext().setAccessibleName(labelText);
    }

    public ResizableButton(String resourceNm, ActionListener aListener, String toolTip)
    {
        super(resourceNm, aListener, toolTip);
        // Names come from the keys "M_" + resourceNm and "M_" + resourceNm + "Description".
        getAccessibleContext().setAccessibleName(PlayerContext.getInstance().getString("M_" + resourceNm));
        getAccessibleContext().setAccessibleDescription(PlayerContext.getInstance().getString("M_" + resourceNm + "Description"));
    }

    /**
     * This form sets no accessible name or description. They stay unset until setAccessibleLabel,
     * setDescription or setLabelText is called.
     */
    public ResizableButton()
    {

    }
}
