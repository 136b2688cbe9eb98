package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * The name and description are hidden and the role is LABEL until the button has focus. Only then
 * is it exposed as a PUSH_BUTTON with its real name and description.
 */
public class BookmarkButtonAccessibleContext extends Component.AccessibleAWTComponent {
    private final AccessibleBookmarkButton button;

    @Override
    public AccessibleRole getAccessibleRole() {
        // Focus is checked on every query, so the reported role follows focus changes without any
        // update call.
        if (this.button.hasFocus()) {
            return AccessibleRole.PUSH_BUTTON;
        }
        return AccessibleRole.LABEL;
    }

    @Override
    public String getAccessibleName() {
        if (this.button.hasFocus()) {
            return super.getAccessibleName();
        }
        return "";
    }

    @Override
    public String getAccessibleDescription() {
        if (this.button.hasFocus()) {
            return super.getAccessibleDescription();
        }
        return "";
    }

    public BookmarkButtonAccessibleContext(AccessibleBookmarkButton bookmarkButton) {
        bookmarkButton.super();
        this.button = bookmarkButton;
    }
}
