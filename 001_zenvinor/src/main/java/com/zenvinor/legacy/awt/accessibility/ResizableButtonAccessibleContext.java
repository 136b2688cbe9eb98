package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class ResizableButtonAccessibleContext extends Component.AccessibleAWTComponent
{
    private final ResizableButton owner;

    /**
     * While unfocused the button reports as a label with empty name and description. Only a
     * focused button reports as a push button.
     */
    public AccessibleRole getAccessibleRole()
    {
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

    public ResizableButtonAccessibleContext(ResizableButton rb)
    {
        rb.super();
        owner = rb;
    }
}
