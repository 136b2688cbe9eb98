package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class ResizableTextComponentAccessibleContext extends Component.AccessibleAWTComponent
{
    private final ResizableTextComponent owner;

    public ResizableTextComponentAccessibleContext(ResizableTextComponent rtc)
    {
        rtc.super();
        owner = rtc;
    }

    /**
     * Always reports a push button, whatever the focus state, unlike the focus-dependent button
     * contexts.
     */
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.PUSH_BUTTON;
    }
}
