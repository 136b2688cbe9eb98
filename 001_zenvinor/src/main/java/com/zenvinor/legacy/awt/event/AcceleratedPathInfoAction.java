/*
 * Opens an information page for the accelerated path, using a URL read from the
 * ACCEL_PATH_TRANSITION_INFO_URL setting and resolved against the player's code base. A missing or
 * empty setting makes the action do nothing, and a malformed URL only prints a message.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

class AcceleratedPathInfoAction extends ItemBehavior implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    String str = Settings.getInstance().getProperty("ACCEL_PATH_TRANSITION_INFO_URL");
    if ((str != null) && (!str.equals("")))
    {
      PlayerContext localPlayerContext = PlayerContext.getInstance();
      try {
        URL localURL = new URL(localPlayerContext.getCodeBase(), str);
        // With the help window, the resolved URL opens in the target named Help. Otherwise the
        // code base and the raw setting are passed separately, so building the URL above only
        // checks that it is well formed.
        if (PlayerContext.useHelpWindow)
          localPlayerContext.showDocument(localURL, "Help");
        else
          localPlayerContext.showDocument(localPlayerContext.getCodeBase(), str);
      } catch (MalformedURLException localMalformedURLException) {
        System.out.println("Unble to display Information page for Accelerated Path");
      }
    }
  }

  public AcceleratedPathInfoAction()
  {
  }
}
