/*
 * A timed task that closes the shared PlayerController's menu, panel and overlay and restores the
 * bookmark with false. Then, when navigation is locked in test mode, it stops the active page if
 * that page supports export and is visible. BackNavigationTask extends it to reuse the player
 * field.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.util.Settings;

public class PlayerResetTask extends TimedActionTask
{
  CourseNavigator player = null;

  public void run()
  {
    PlayerController.getInstance().dismissMenu();
    PlayerController.getInstance().dismissPanel();
    PlayerController.getInstance().dismissOverlay();
    this.player.restoreBookmark2(false);
    if ((Settings.getInstance().isNavigationLocked()) && (Settings.getInstance().isTestMode()))
    {
      // The page is used without a null check, so an active page must exist whenever this
      // condition holds.
      Page localPage = NavigationState.getInstance().getActivePage();
      if ((localPage.supportsExport()) && (localPage.isVisible())) {
        localPage.onStop();
      }
    }
  }

  public PlayerResetTask(CourseNavigator navigation)
  {
    this.player = navigation;
  }
}
