package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Shows the settings toggle as a toggle button only while it has focus and offscreen painting is
 * not suppressed. Otherwise it reports an empty name and description.
 */
public class SettingsToggleAccessibility extends Component.AccessibleAWTComponent {

    private final SettingsToggleButton owner;

    @Override
    public String getAccessibleDescription() {

        if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
            return super.getAccessibleDescription();
        }
        return "";
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
            return AccessibleRole.TOGGLE_BUTTON;
        }
        return AccessibleRole.AWT_COMPONENT;
    }

    @Override
    public String getAccessibleName() {

        if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
            // Stored name "Audio" while toggled on gives "Audio, " followed by onLabel3. A null
            // label is appended as "null".
            if (owner.isToggledOn()) {
                return super.getAccessibleName() + ", " + owner.onLabel3;
            } else {
                return super.getAccessibleName() + ", " + owner.offLabel3;
            }
        }
        return "";
    }

    public SettingsToggleAccessibility(SettingsToggleButton owner) {
        owner.super();
        this.owner = owner;
    }
}
