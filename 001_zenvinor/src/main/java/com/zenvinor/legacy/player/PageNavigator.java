/*
 * Contract for showing a page at an index, setting a width, and reporting the navigator,
 * navigation state and current index.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.Page;

public interface PageNavigator {
   public void showPage(int i, Page page);

   public void setWidth(int i);

   public CourseNavigator getPlayer();

   public NavigationState getNavigationState();

   public int getCurrentIndex();
}
