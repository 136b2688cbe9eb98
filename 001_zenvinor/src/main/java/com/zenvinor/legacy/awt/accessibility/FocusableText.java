package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.FocusableItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class FocusableText extends FocusableItem implements Accessible
{
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new FocusableTextAccessibleContext(this);
        }
        return accessibleContext;
    }

    public void reset()
    {
        super.reset();
        // The next getAccessibleContext() builds a new context.
        accessibleContext = null;
    }

    public String getAccessibleText()
    {
        return (getDisplayText());
    }

    public void registerFocusHandling()
    {
        this.addFocusListener(new com.zenvinor.legacy.awt.event.FocusHandler(this));
        // Focus tracking is marked active after the listener is added. Each call adds another
        // FocusHandler.
        focusTracker.active = true;
    }
}
