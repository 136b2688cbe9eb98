/*
 * Makes a RightCaptionButton accessible. Its name comes from PlayerContext or, when the resource
 * key yields null, from its own caption converted to plain text. Both constructors do this lookup
 * after the superclass has built the button. Both also set a description from the key with a
 * Description suffix. While focused, the context reports a push button with that name and
 * description; otherwise it reports an empty label. reset clears the cached context.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.RightCaptionButton;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class ResourceButton extends RightCaptionButton implements Accessible
{
    /**
     * Created on demand and cleared by reset, which also drops the name and description the
     * constructor set.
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
            accessibleContext = new FocusAwareButtonAccessibility(this);
        }
        return accessibleContext;
    }

    public void reset()
    {
        super.reset();
        accessibleContext = null;
    }

    public ResourceButton(String resourceNm, ActionListener aListener, String toolTip)
    {
        super(resourceNm, aListener, toolTip);
        // The lookup key is "M_" plus the resource name, e.g. "M_Help" for resourceNm "Help".
        String resNmBeginBtn = PlayerContext.getInstance().getString("M_" + resourceNm);
        // Falls back to the caption only when the lookup returns null.
        if (resNmBeginBtn == null)
        {
            // The caption comes from the button the superclass constructor built and is converted
            // to plain text before use as the name.
            resNmBeginBtn = getCaption();
            resNmBeginBtn = com.zenvinor.shared.io.TextUtil.toPlainText(resNmBeginBtn);
        }
        getAccessibleContext().setAccessibleName(resNmBeginBtn);
        // The description is set even when the lookup returns null, with no caption fallback.
        getAccessibleContext().setAccessibleDescription(PlayerContext.getInstance().getString("M_" + resourceNm + "Description"));
    }

    public ResourceButton(String resourceNm, String labelText, ActionListener aListener, String toolTip)
    {
        // Passes labelText to the superclass; the naming steps that follow match the
        // three-argument constructor.
        super(resourceNm, labelText, aListener, toolTip);
        String resNmBeginBtn = PlayerContext.getInstance().getString("M_" + resourceNm);
        if (resNmBeginBtn == null)
        {
            resNmBeginBtn = getCaption();
            resNmBeginBtn = com.zenvinor.shared.io.TextUtil.toPlainText(resNmBeginBtn);
        }
        getAccessibleContext().setAccessibleName(resNmBeginBtn);
        getAccessibleContext().setAccessibleDescription(PlayerContext.getInstance().getString("M_" + resourceNm + "Description"));
    }

    public static class FocusAwareButtonAccessibility extends Component.AccessibleAWTComponent {

        private final ResourceButton owner;

        @Override
        public AccessibleRole getAccessibleRole() {
            // Focused: PUSH_BUTTON; otherwise LABEL, so an unfocused button is presented as a
            // plain label.
            if (owner.hasFocus()) {
                return AccessibleRole.PUSH_BUTTON;
            } else {
                return AccessibleRole.LABEL;
            }
        }

        @Override
        public String getAccessibleName() {
            if (owner.hasFocus()) {
                return super.getAccessibleName();
            }
            // Empty rather than null when the button is unfocused.
            return "";
        }

        @Override
        public String getAccessibleDescription() {
            if (owner.hasFocus()) {
                return super.getAccessibleDescription();
            }
            // The description follows the same focus rule as the name.
            return "";
        }

        public FocusAwareButtonAccessibility(ResourceButton owner) {
            // owner.super() makes the button the enclosing instance of this inner-class context.
            owner.super();
            this.owner = owner;
        }
    }
}
