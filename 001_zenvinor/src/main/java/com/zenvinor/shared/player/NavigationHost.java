package com.zenvinor.shared.player;

/**
 * The navigation state of the course that a context plays (PlayerContext.getNavigationState):
 * the titles that course text shows through its title macros.
 */
public interface NavigationHost
{
    public String getCurrentItemTitle();

    public String getCurrentSectionTitle();

    public String getCourseName();
}
