/*
 * Makes a ResourcesToolboxButton accessible as a toggle button whose name carries its on or off
 * state. The constructor names it from the tooltip's plain text, takes its description from
 * PlayerContext, and loads the on and off suffixes. While the button lacks focus, or while
 * OffscreenImageContainer.suppressPaint is set, the context reports an unnamed generic component.
 * reset clears the context and both suffixes.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ResourcesToolboxButton;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class ResourcesToolboxToggleButton extends ResourcesToolboxButton implements Accessible
{
    /**
     * Suffix appended to the name when the button is not toggled; null after reset.
     */
    String offLabel2;
    /**
     * Suffix appended to the name when the button is toggled; null after reset.
     */
    String onLabel2;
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
            accessibleContext = new FocusedToggleAccessibleContext(this);
        }
        return accessibleContext;
    }

    public void reset()
    {
        super.reset();
        accessibleContext = null;
        // Suffixes are cleared together with the context; only the constructor in this class sets
        // them.
        onLabel2 = null;
        offLabel2 = null;
    }

    public ResourcesToolboxToggleButton()
    {
        super();
        // The name comes from the tooltip's accessible text converted to plain text.
        getAccessibleContext().setAccessibleName(TextUtil.toPlainText(tooltip.getAccessibleText()));
        getAccessibleContext().setAccessibleDescription(PlayerContext.getInstance().getString("M_ResourcesToolboxDescription"));

        // Both labels are read once here; later changes in PlayerContext are not picked up.
        onLabel2 = PlayerContext.getInstance().getString("M_ToggleButtonOn");
        offLabel2 = PlayerContext.getInstance().getString("M_ToggleButtonOff");
    }

    public static class FocusedToggleAccessibleContext extends Component.AccessibleAWTComponent {
        private final ResourcesToolboxToggleButton owner;

        public FocusedToggleAccessibleContext(ResourcesToolboxToggleButton resourcesToolboxToggleButton) {
            resourcesToolboxToggleButton.super();
            this.owner = resourcesToolboxToggleButton;
        }

        @Override
        public String getAccessibleDescription() {
            // Empty unless the button is focused and painting is not suppressed.
            return (!this.owner.hasFocus() || OffscreenImageContainer.suppressPaint) ? "" : super.getAccessibleDescription();
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            // Reports AWT_COMPONENT rather than LABEL while the button is unfocused or painting is
            // suppressed.
            return (!this.owner.hasFocus() || OffscreenImageContainer.suppressPaint) ? AccessibleRole.AWT_COMPONENT : AccessibleRole.TOGGLE_BUTTON;
        }

        @Override
        public String getAccessibleName() {
            if (!this.owner.hasFocus() || OffscreenImageContainer.suppressPaint) {
                return "";
            }
            // Appends the state label: with the name "Resources" and onLabel2 "On", a toggled
            // button reports "Resources, On"; an untoggled one uses offLabel2 instead.
            return this.owner.isToggled() ? super.getAccessibleName() + ", " + this.owner.onLabel2 : super.getAccessibleName() + ", " + this.owner.offLabel2;
        }
    }
}
