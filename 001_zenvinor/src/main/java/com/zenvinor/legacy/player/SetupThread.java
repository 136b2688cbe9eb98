/*
 * Background task that drives player startup: it starts the player's own setup thread, polls until
 * that thread ends, and then checks in turn that setup succeeded, that the jar is signed when
 * required, and the preview-mode state, stopping at the first failure. It then starts the demo
 * timer when an interval is configured and loads a hidden HTML page into the browser. Finally it
 * clears the player's setupThread and refreshes the controller's display, and the same clearing
 * and refresh also run if any exception escapes.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.BackgroundTask;
import com.zenvinor.shared.util.Settings;

import java.net.URL;

class SetupThread extends BackgroundTask {
    private final PagePlayer player;

    /**
     * Static accessor that lets DemoExpiredTask reach the player, which owns its expiry dialog.
     */
    static PagePlayer getPlayer(SetupThread setupThread) {
        return setupThread.player;
    }

    //Construct setupThread
    SetupThread(PagePlayer player) {

        this.player = player;
    }

    /**
     * Spin in a loop, waiting for the first flash display object to become operational
     */
    private void waitForFlash() {

        boolean debug = Settings.getInstance().getBoolean("DEBUG");
        // Counts down once per second and is checked after each sleep, so the wait lasts at most
        // about 121 seconds before giving up silently; the caller proceeds whether or not the
        // content became ready.
        int timeOut = 120;
        while (!PagePlayer.playerContext.isContentReady()) {
            try {
                if (debug) {
                    System.out.println("thread ["
                            + Thread.currentThread().getName()
                            + "]......waiting for first flash display to complete......" + timeOut);
                }
                Thread.sleep(1000L);
            } catch (InterruptedException ie) {
            }
            if (timeOut <= 0) {
                break;
            }
            timeOut--;
        }
    }


    public void run() {
        super.running = true;
        if (this.player.setupThread != null) {
            this.player.setupThread.start();
            try {

                // wait for setup thread to finish
                while (this.player.setupThread.isAlive()) {
                    // Polls every half second, since setup and isReady below are only read once
                    // the setup thread has finished.
                    Thread.sleep(500l);
                }

                // Check if the setup was successful
                if ((this.player.setup == null) || !this.player.setup.isReady()) {

                    // If not, kill thread and abort loading
                    this.player.setupThread = null;
                    PagePlayer.playerContext.exit(false, false);
                    return;
                }


                // .signed jar file check
                //
                if ((!Settings.isSigned()) && Settings.getInstance().getBoolean("REQUIRE_SIGNED", true)) {
                    AccessibilityMessages.showSignatureError(this.player);
                    this.player.setupThread = null;
                    PagePlayer.playerContext.exit(false, false);
                    return;
                }

                // Demo/Preview mode
                //
                if (Settings.isPreviewMode()) {
                    try {
                        CourseStatistics status = (CourseStatistics) PlayerContext.getInstance().getStatistics();
                        // In preview mode, missing statistics or a pending launch end the task
                        // without exiting and without the demo notice, the document load or a
                        // display refresh; any exception here is ignored and startup continues.
                        if (status == null || PagePlayer.playerContext.hasPendingLaunch()) {

                            // Graceful exit
                            return;
                        }
                    } catch (Exception ex) {
                    }
                }
                // Read even outside preview mode; any positive interval starts the demo timer.
                int demoTime = Settings.getInstance().getInt("DEMO_MODE_INTERVAL");
                if (demoTime > 0) {
                    // demoTime is in seconds but is shown to the user in whole minutes by integer
                    // division, so 300 becomes 5 and 90 becomes 1.
                    AccessibilityMessages.showMessage(this.player, PlayerContext.getString("M_PlayerVersionString") + " " + PagePlayer.playerContext.getVersion(), PlayerContext.getString("M_TransitPrevMode1") + " " + (demoTime / 60) + " " + PlayerContext.getString("M_TransitPrevMode2"));
                    new DemoTimerThread(this).start();
                }

                // Load the course or courseInter HTML page into the web browser
                //
                if (Settings.getInstance().usesGoTrainPage()) {
                    PagePlayer.playerContext.getStatistics();
                    URL url = new URL(PagePlayer.playerContext.getCodeBase(), "assets/html/gotrain.htm");
                    PagePlayer.playerContext.showDocument(url, "HiddenFrame");
                } else {
                    URL url = new URL(PagePlayer.playerContext.getCodeBase(), "assets/loaded.htm");
                    System.out.println("get code base " + url.toString());
                    String browser = PagePlayer.playerContext.getParameter("browser");
                    // wait for flash if the content is custom
                    if (browser != null && browser.equals("IE") && PlayerAppletContext.isCustomContent()) {
                        waitForFlash();
                    }
                    PagePlayer.playerContext.showDocument(url, "HiddenFrame");
                }

                // Wait !!!
                Thread.sleep(250l);

                // Kill the setup thread and signal complete
                this.player.setupThread = null;
                this.player.setup.controller.refreshDisplay();

            }
            catch (Exception thr) {
                thr.printStackTrace();
                this.player.setupThread = null;
                this.player.setup.controller.refreshDisplay();
                this.player.repaint();
            }
        }
    }
}
