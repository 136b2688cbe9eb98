package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class FocusableButtonAccessibleContext extends Component.AccessibleAWTComponent
{
    private final NextTopicButton owner;

    public FocusableButtonAccessibleContext(NextTopicButton ft)
    {
        ft.super();
        owner = ft;
    }

    public AccessibleRole getAccessibleRole()
    {
        // Focused, it is a push button with its name and description. Unfocused, it is a label
        // with empty name and description.
        if (owner.hasFocus())
        {
            return AccessibleRole.PUSH_BUTTON;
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
}
