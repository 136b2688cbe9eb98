package com.zenvinor.shared.awt;

/**
 * An audio control that the navigation audio controller shows, hides and enables as the
 * navigation mode changes.
 */
public interface AudioToggleControl
{
    void setActive(boolean active);

    boolean isShown();

    void setShown(boolean shown);

    void setAvailable(boolean available);

    void dispose();
}
