/*
 * Ends a test after closing the controller's menu, panel and overlay and stopping the navigation
 * audio. When checkTestStatus reports true, the user must confirm first, and declining returns
 * with only the audio mode changed. A confirmed exit turns review mode off, calls changeMode(100),
 * clears ready and deactivates the controller. When checkTestStatus reports false, the controller
 * is switched and deactivated at once, and ready is left as it was.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.Settings;

class ExitTestRunnable implements Runnable
{
  private final ExitTestAction owner;

  public void run()
  {
    this.owner.player.getController().dismissMenu();
    this.owner.player.getController().dismissPanel();
    this.owner.player.getController().dismissOverlay();
    
    NavigationState localNavigationState = NavigationState.getInstance();
    NavigationAudioController.getInstance();
    NavigationAudioController.stopClip();
    // Audio mode 1 (content pages) is set before the test check, so it stays set when
    // confirmation is declined.
    NavigationAudioController.getInstance().setAudioMode(1);
    if (localNavigationState.checkTestStatus())
    {
      int i = 0;
      boolean confirmed;
      
      // Both calls pass M_ExitTest and 2. In test mode M_ExitTestMsg follows with null; otherwise
      // M_ExitTestWarn comes first, then M_ExitTestMsg.
      if (Settings.getInstance().isTestMode())
      {
        
        confirmed = AccessibilityMessages.confirm(this.owner.component, PlayerContext.getString("M_ExitTest"), 
          PlayerContext.getString("M_ExitTestMsg"), null, 2);
      }
      else confirmed = AccessibilityMessages.confirm(this.owner.component, PlayerContext.getString("M_ExitTest"), 
          PlayerContext.getString("M_ExitTestWarn"), PlayerContext.getString("M_ExitTestMsg"), 2);
      

      if (!confirmed) return;
      
      PlayerAppletContext.setReviewMode(false);
      this.owner.player.getController().changeMode(100);
      this.owner.player.getController().ready = false;
      this.owner.player.getController().setActive(false);
    }
    else {
      this.owner.player.getController().changeMode(100);
      this.owner.player.getController().setActive(false);
    }
  }

  ExitTestRunnable(ExitTestAction paramExitTestAction)
  {
    this.owner = paramExitTestAction;
  }
}
