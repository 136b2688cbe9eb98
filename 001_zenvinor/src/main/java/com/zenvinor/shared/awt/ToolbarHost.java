package com.zenvinor.shared.awt;

/**
 * Builds and holds the content toolbar: the assessment toolbar and the current button panel.
 */
public interface ToolbarHost
{
    ToolbarDelegate getContentToolbar();

    ToolbarComponent createRenderer();

    ToolbarComponent createDefaultRenderer();

    ToolbarComponent getToolbarPanel();

    void setToolbarPanel(ToolbarComponent panel);

    void clearItems();

    void refreshToolbar();

    void addItem(String name, String title, String imageName, boolean visible);

    void insertItem(String name, String title, String imageName, boolean visible);

    boolean hasActiveFocusedButton();

    boolean focusFirstEnabledComponent(boolean firstComponent);

    void dispose();
}
