package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Shows a push-button role, name and description only while the owner has focus and painting is
 * not suppressed. Otherwise it reports a plain component with empty text.
 */
public class ToolboxAccessibleContext extends Component.AccessibleAWTComponent {
    private final ToolboxAccessible owner;

    public AccessibleRole getAccessibleRole() {
        if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
            return AccessibleRole.PUSH_BUTTON;
        }
        return AccessibleRole.AWT_COMPONENT;
    }

    public String getAccessibleName() {
        if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
            return super.getAccessibleName();
        }
        return "";
    }

    public String getAccessibleDescription() {
        if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
            return super.getAccessibleDescription();
        }
        return "";
    }

    public ToolboxAccessibleContext(ToolboxAccessible owner) {
        // The AWT accessible context is an inner class, so its enclosing Component must be
        // supplied.
        owner.super();
        this.owner = owner;
    }
}
