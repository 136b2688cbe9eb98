/*
 * Steps back in the course after closing any open menu, panel and overlay. In test mode outside
 * standalone mode, with navigation mode 0, the current topic's order decides whether the step goes
 * to the page as a JavaScript command or to the player. It then pauses and may stop the active
 * page. In every other case it just calls moveBack, and the inherited PlayerResetTask run is
 * replaced, not called.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

public class BackNavigationTask extends PlayerResetTask implements Runnable
{
  public void run()
  {
    this.player.getController().dismissMenu();
    this.player.getController().dismissPanel();
    this.player.getController().dismissOverlay();
    
    if ((Settings.getInstance().isTestMode()) && (!Settings.getInstance().isStandaloneMode()))
    {
      this.player.getNavigation();
      if (NavigationState.getCurrentMode() == 0)
      {
        Topic localTopic = NavigationState.getInstance().getCurrentItem();
        // A null topic, or any order other than 11, 15 or 18, sends the toolbar's command prefix
        // plus "back" through JavaScript. Those three orders call moveBack directly.
        if ((localTopic == null) || (
          (localTopic.getOrder() != 11) && (localTopic.getOrder() != 15) && 
          (localTopic.getOrder() != 18)))
        {
          PlayerContext.getInstance().callJavaScript(this.player.controller
            .getToolbarManager().getToolbarPanel().getCommandPrefix() + "back");
        } else {
          this.player.moveBack();
        }
        // Waits 500 ms before the active page is read; any exception from the sleep, such as an
        // interrupt, is ignored.
        try {
          Thread.sleep(500L);
        } catch (Exception localException) {
        }
        if ((Settings.getInstance().isNavigationLocked()) && (Settings.getInstance().isTestMode()))
        {
          Page localPage = NavigationState.getInstance().getActivePage();
          if ((localPage.supportsExport()) && (localPage.isVisible())) {
            localPage.onStop();
          }
        }
        // Returning here skips the plain moveBack below, so only one back step runs.
        return;
      }
    }
    this.player.moveBack();
  }

  public BackNavigationTask(CourseNavigator navigation)
  {
    super(navigation);
  }
}
