/*
 * Makes an ImageButton accessible, using a name and description looked up in PlayerContext under
 * keys built from the resource name. While the button has focus, its context reports a push button
 * with that name and description. Without focus it reports a label with an empty name and
 * description. setLabelText, setDescription and setAccessibleLabel write into the cached context,
 * and reset discards it.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ImageButton;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class ResizableButton extends ImageButton implements Accessible
{
    /**
     * Created on demand; after reset the next request makes a new context, which drops any name or
     * description set earlier.
     */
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
        // The label is passed through TextUtil.toPlainText before it becomes the name, so the name
        // holds the plain-text form of the label.
        getAccessibleContext().setAccessibleName(TextUtil.toPlainText(texts));
    }

    public void setDescription(String description)
    {
        // Stored only on the accessible context; the button's own state is left unchanged.
        getAccessibleContext().setAccessibleDescription(description);
    }

    public void setAccessibleLabel(String labelText)
    {
        // Sets the name exactly as given, without the plain-text conversion that setLabelText
        // applies.
        getAccessibleContext().setAccessibleName(labelText);
    }

    public ResizableButton(String resourceNm, ActionListener aListener, String toolTip)
    {
        super(resourceNm, aListener, toolTip);
        // Keys are built from the resource name: for resourceNm "Next" the name comes from
        // "M_Next" and the description from "M_NextDescription".
        getAccessibleContext().setAccessibleName(PlayerContext.getInstance().getString("M_" + resourceNm));
        getAccessibleContext().setAccessibleDescription(PlayerContext.getInstance().getString("M_" + resourceNm + "Description"));
    }

    /**
     * Leaves the name and description unset; callers can set them through setLabelText,
     * setDescription or setAccessibleLabel.
     */
    public ResizableButton()
    {

    }

    public static class ResizableButtonAccessibleContext extends Component.AccessibleAWTComponent
    {
        private final ResizableButton owner;

        public AccessibleRole getAccessibleRole()
        {
            // Role, name and description all depend on focus at the moment of the query, so the
            // same context answers differently as focus moves.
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

            // An unfocused button reports an empty name rather than null or the stored name.
            return "";
        }

        public String getAccessibleDescription()
        {
            if (owner.hasFocus())
            {
                return super.getAccessibleDescription();
            }

            // The description follows the same focus rule as the name.
            return "";
        }

        public ResizableButtonAccessibleContext(ResizableButton rb)
        {
            rb.super();
            owner = rb;
        }
    }
}
