/*
 * Runs the exit confirmation for an ExitAction after closing the menu, panel and overlay of that
 * action's controller. It then asks the player context to exit with the M_Exit string and a
 * message chosen by mode.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

class ExitConfirmRunnable implements Runnable
{
  private final ExitAction owner;

  public void run()
  {
    this.owner.controller.dismissMenu();
    this.owner.controller.dismissPanel();
    this.owner.controller.dismissOverlay();
    
    String str1 = "";
    String str2 = null;
    
    // Outside test mode M_ExitTestWarn is the message. In test mode, or when that string is empty,
    // the context's exit message is used instead.
    if (!Settings.getInstance().isTestMode())
      str1 = PlayerContext.getString("M_ExitTestWarn");
    Object message;
    if (str1.equals("")) { message = PlayerContext.getInstance().getExitMessage();
    }
    else message = str1;
    
    PlayerContext.getInstance().exit(true, true, PlayerContext.getString("M_Exit"), message, 
      PlayerContext.getInstance().getExitHandler(), false);
  }

  ExitConfirmRunnable(ExitAction paramExitAction)
  {
    this.owner = paramExitAction;
  }
}
