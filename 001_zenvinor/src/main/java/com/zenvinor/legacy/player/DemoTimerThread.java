/*
 * Background timer for demo mode: sleeps for DEMO_MODE_INTERVAL seconds, stops any navigation
 * audio, suppresses offscreen painting and then runs DemoExpiredTask under a UI lock.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.util.Settings;

// Thread class for Demo/Preview mode
class DemoTimerThread extends Thread {
    private final SetupThread setupThread;

    static SetupThread getSetupThread(DemoTimerThread demoThread) {
        return demoThread.setupThread;
    }

    DemoTimerThread(SetupThread setupThread) {
        this.setupThread = setupThread;
    }

    public void run() {
        int demoTime = Settings.getInstance().getInt("DEMO_MODE_INTERVAL");
        try {
            // The setting is in seconds, so 300 gives a 300000 ms sleep; an interrupt just ends
            // the wait early, and expiry follows at once.
            Thread.sleep(1000*demoTime);
        }
        catch (InterruptedException ie) {}

        // stop audio
        NavigationAudioController.stopClip();

        OffscreenImageContainer.suppressPaint = true;

        // now display the expiry message
        LockUiTask.lock(new DemoExpiredTask(this), true).start();
    }
}
