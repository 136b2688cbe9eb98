/*
 * Runs once the demo interval has expired: shows the expiry message, titled with the player
 * version and owned by the player the setup thread holds, and then exits the player.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityMessages;

class DemoExpiredTask implements Runnable {
    private final DemoTimerThread demoThread;

    DemoExpiredTask(DemoTimerThread demoThread) {
        this.demoThread = demoThread;
    }

    public void run() {
        AccessibilityMessages.showMessage(SetupThread.getPlayer(DemoTimerThread.getSetupThread(demoThread)), PlayerContext.getString("M_PlayerVersionString") + " " + PagePlayer.playerContext.getVersion(), PlayerContext.getString("M_DemoTimerExpired"));
        PagePlayer.playerContext.exit(false, false);
    }
}
