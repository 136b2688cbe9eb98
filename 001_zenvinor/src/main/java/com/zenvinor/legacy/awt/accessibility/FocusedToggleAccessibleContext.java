package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Without focus, or while OffscreenImageContainer.suppressPaint is set, the toggle reports an
 * empty name, an empty description and the generic AWT_COMPONENT role.
 */
public class FocusedToggleAccessibleContext extends Component.AccessibleAWTComponent {
    private final ResourcesToolboxToggleButton owner;

    public FocusedToggleAccessibleContext(ResourcesToolboxToggleButton resourcesToolboxToggleButton) {
        resourcesToolboxToggleButton.super();
        this.owner = resourcesToolboxToggleButton;
    }

    @Override
    public String getAccessibleDescription() {
        return (!this.owner.hasFocus() || OffscreenImageContainer.suppressPaint) ? "" : super.getAccessibleDescription();
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return (!this.owner.hasFocus() || OffscreenImageContainer.suppressPaint) ? AccessibleRole.AWT_COMPONENT : AccessibleRole.TOGGLE_BUTTON;
    }

    @Override
    public String getAccessibleName() {
        if (!this.owner.hasFocus() || OffscreenImageContainer.suppressPaint) {
            return "";
        }
        // When focused, the name gets the on or off label after ", ". For example, a base name
        // "Notes" that is toggled on reads "Notes, " followed by onLabel2.
        return this.owner.isToggled() ? super.getAccessibleName() + ", " + this.owner.onLabel2 : super.getAccessibleName() + ", " + this.owner.offLabel2;
    }
}
