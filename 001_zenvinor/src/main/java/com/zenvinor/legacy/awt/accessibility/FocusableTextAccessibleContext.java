package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

public class FocusableTextAccessibleContext extends Component.AccessibleAWTComponent
{
    private final FocusableText owner;

    public FocusableTextAccessibleContext(FocusableText ft)
    {
        ft.super();
        owner = ft;
    }

    public String getAccessibleName()
    {
        // The name is derived from the current display text on every call, so it follows text
        // changes without being set.
        return com.zenvinor.shared.io.TextUtil.toPlainText(owner.getDisplayText());
    }

    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.PUSH_BUTTON;
    }

    public Accessible getAccessibleParent()
    {
        // Reports no accessible parent.
        return null;
    }
}
