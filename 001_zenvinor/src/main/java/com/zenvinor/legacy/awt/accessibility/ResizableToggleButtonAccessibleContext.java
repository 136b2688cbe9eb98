package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Presents the button as a toggle button only while it has focus. Otherwise it reports a label
 * with empty name and description.
 */
public class ResizableToggleButtonAccessibleContext extends Component.AccessibleAWTComponent
{
    private final ResizableToggleButton owner;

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

        return "";
    }

    public String getAccessibleDescription()
    {
        if (owner.hasFocus())
        {
            return super.getAccessibleDescription();
        }

        return "";
    }

    public ResizableToggleButtonAccessibleContext(ResizableToggleButton rtb)
    {
        // The qualified superclass call binds this inner AWT context to the given button as its
        // outer component.
        rtb.super();
        owner = rtb;
    }
}
