/*
 * Turns a FocusableItem into an accessible element that is announced as a push button. Its name is
 * the item's text converted to plain text. The context is cached on the first request and dropped
 * by reset. onChange registers focus handling on the item and updates the owning page.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.FocusableItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class FocusableText extends FocusableItem implements Accessible
{
    /**
     * Cached context; reset sets it to null so it is rebuilt on the next request.
     */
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
        accessibleContext = null;
    }

    public String getAccessibleText()
    {
        return (getText());
    }

    public void onChange()
    {
        this.addFocusListener(new com.zenvinor.legacy.awt.event.FocusHandler(this));
        // The page switches to grid mode after the listener is added. Each call adds another
        // FocusHandler.
        page.gridMode = true;
    }

    public static class FocusableTextAccessibleContext extends Component.AccessibleAWTComponent
    {
        private final FocusableText owner;

        public FocusableTextAccessibleContext(FocusableText ft)
        {
            ft.super();
            owner = ft;
        }

        public String getAccessibleName()
        {
            // The name is read from the owner's text on every call, so later text changes show up
            // without rebuilding the context.
            return com.zenvinor.shared.io.TextUtil.toPlainText(owner.getText());
        }

        public AccessibleRole getAccessibleRole()
        {
            // The role is always PUSH_BUTTON, whatever the focus or text.
            return AccessibleRole.PUSH_BUTTON;
        }

        public Accessible getAccessibleParent()
        {
            // Returns no parent, so the element is reported without a place in the accessible
            // tree.
            return null;
        }
    }
}
