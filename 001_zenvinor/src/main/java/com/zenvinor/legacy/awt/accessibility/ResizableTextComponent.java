/*
 * Makes a LinkTextItem accessible as a push button whose name follows the currently selected link.
 * Each time a selection is activated, the superclass acts first and then the context's name is set
 * to the selected link's text. Focus events first make sure the context exists. reset drops the
 * context, so the next request starts with no name.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.LinkTextItem;
import com.zenvinor.legacy.io.course.TextLinkItem;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.io.IOException;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class ResizableTextComponent extends LinkTextItem implements Accessible
{
    /**
     * No initialiser, so it is null until the first request; reset sets it back to null.
     */
    AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new ResizableTextComponentAccessibleContext(this);
        }
        return accessibleContext;
    }

    public void processFocusEvent(FocusEvent event)
    {
        // getAccessibleContext() creates the context if absent; focus events always reach
        // the superclass, whether or not a name has been set yet.
        getAccessibleContext();
        super.processFocusEvent(event);
    }

    private void updateAccessibleName()
    {
        // getSelectedLinkText supplies the name, which is stored on the context and returned by
        // its inherited getAccessibleName.
        getAccessibleContext().setAccessibleName(getSelectedLinkText());
    }

    public String getAccessibleText()
    {
        return getText();
    }

    protected void activateSelection()
    {
        super.activateSelection();
        // Updated after super.activateSelection, so the name matches the selection just activated.
        updateAccessibleName();
    }

    public void reset()
    {
        super.reset();
        // Clearing the context also loses the last selected-link name.
        accessibleContext = null;
    }

    public ResizableTextComponent(Rectangle targetBounds, TextLinkItem inputItem) throws IOException
    {
        super(targetBounds, inputItem);
    }

    public static class ResizableTextComponentAccessibleContext extends Component.AccessibleAWTComponent
    {
        private final ResizableTextComponent owner;

        public ResizableTextComponentAccessibleContext(ResizableTextComponent rtc)
        {
            rtc.super();
            owner = rtc;
        }

        public AccessibleRole getAccessibleRole()
        {
            // Always PUSH_BUTTON, whatever the focus.
            return AccessibleRole.PUSH_BUTTON;
        }
    }
}
