/*
 * Runs the player's startup sequence on a background task. It starts the player's setup thread and
 * polls every 500 ms until it finishes. If setup failed, or the code is unsigned while signing is
 * required, it exits the player context. Otherwise it may show a demo-mode notice and start a
 * DemoThread, then loads a page into "HiddenFrame". In the success path and after any exception,
 * it clears the player's setupThread and refreshes the controller content.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.BackgroundTask;

import java.net.URL;

class PlayerStartupThread extends BackgroundTask {

  /**
   * Static accessor that hands out the player held by the given task.
   */
  static PagePlayer getPlayer(PlayerStartupThread playerstartupthread) {
    return playerstartupthread.player;
  }

  PlayerStartupThread(PagePlayer player, DemoThread demoThread) {
    this(player);
  }

  /**
   * Polls once per second until the player context reports Flash ready. The check on pass comes
   * after the sleep, so it gives up after 121 sleeps (about two minutes); an interrupted sleep is
   * ignored and the loop carries on.
   */
  private void waitForFlashDisplay() {
    Settings config;
    boolean debug;
    config = Settings.getInstance();
    debug = config.getBoolean("DEBUG");
    int timeout, pass;
    timeout = 120;
    pass = 0;
    while ( ! PagePlayer.playerContext.isFlashReady() ) {
      try {
        if ( debug )
          System.out.println("thread [" + Thread.currentThread().getName() + "]......waiting for first flash display to complete......" + (timeout - pass));
        Thread.sleep(1000);
      } catch (InterruptedException e) {}
      if ( pass >= timeout )
        break;
      pass++;
    }
  }

  /**
   * Does nothing unless the player already has a setupThread to start.
   */
  public void run() {
    super.running = true;
    if (this.player.setupThread != null) {
      this.player.setupThread.start();
      try {
        while (this.player.setupThread.isAlive()) {
          Thread.sleep(500L);
        }
        // A missing or incomplete setup ends the player here, before any page is loaded.
        if (this.player.setup == null || !this.player.setup.isSetupComplete()) {
          this.player.setupThread = null;
          PagePlayer.playerContext.exit(false, false);
        } else if (!Settings.isSigned() &&
             Settings.getInstance().getBoolean("REQUIRE_SIGNED", true)) {
          AccessibilityMessages.showSignatureError(this.player);
          this.player.setupThread = null;
          PagePlayer.playerContext.exit(false, false);
        } else {
          // In preview mode, startup stops when no course is available or a launch is pending; any
          // exception from the cast or the lookup is swallowed and startup continues.
          if (Settings.isPreviewMode()) {
            try {
              CourseStatistics coursestats = (CourseStatistics)
                  PlayerContext.getInstance().getCourse();
              if (coursestats==null) {
                return;
              }
              if (PagePlayer.playerContext.hasPendingLaunch()) {
                return;
              }
            } catch (Exception e) {
            }
          }
          // The interval is divided by 60 with integer division for the notice, so 90 shows as 1
          // and 30 shows as 0.
          int demoInterval = Settings.getInstance().getInt("DEMO_MODE_INTERVAL");
          if (demoInterval > 0) {
              AccessibilityMessages.showMessage(this.player,
                              PlayerContext.getString("M_PlayerVersionString") +
                              " " + PagePlayer.playerContext.getVersion(),
                              PlayerContext.getString("M_TransitPrevMode1") + " " + demoInterval / 60 + " " +
                              PlayerContext.getString("M_TransitPrevMode2"));
              new DemoThread(this).start();
          }
          if (Settings.getInstance().usesGoTrainPage()) {
            PagePlayer.playerContext.getCourse();
            URL u = new URL(PagePlayer.playerContext.getCodeBase(), "assets/html/gotrain.htm");
            PagePlayer.playerContext.showDocument(u, "HiddenFrame");
          } else {
            PlayerContext pc = PagePlayer.playerContext;
            URL url = new URL( pc.getCodeBase(), "assets/loaded.htm" );
            System.out.println("get code base " + url.toString());

            String s = pc.getParameter("browser");
            // Waits for the first Flash display only when the "browser" parameter is exactly "IE"
            // and the applet context also detects Internet Explorer.
            if (s != null && s.equals("IE") && PlayerAppletContext.isIeBrowser()) {
              waitForFlashDisplay();
            }
            pc.showDocument(url, "HiddenFrame");
          }
          // Brief pause after requesting the hidden-frame document, before the controller
          // refreshes content.
          Thread.sleep(250L);
          this.player.setupThread = null;
          this.player.setup.controller.refreshContent();
        }
      } catch (Exception exception) {
        // On any failure during startup the setup thread reference is still cleared, and the
        // player refreshes and repaints so it is not left half-drawn.
        this.player.setupThread = null;
        this.player.setup.controller.refreshContent();
        this.player.repaint();
      }
    }
  }

  private final PagePlayer player;

  private PlayerStartupThread(PagePlayer player) {
    this.player = player;
  }

}
