package com.zenvinor.shared.awt;

/**
 * The assessment toolbar that the toolbar host holds.
 */
public interface ToolbarDelegate
{
    void clear();

    void setVisible(boolean visible);

    void setFocusEnabled(boolean enabled);

    boolean isEndTestShown();
}
