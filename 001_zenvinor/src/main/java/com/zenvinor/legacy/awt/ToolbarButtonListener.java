package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.coursestats.CourseDate;
import com.zenvinor.shared.player.IdleTimer;
import com.zenvinor.shared.util.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles one toolbar button: stops audio, runs the button's command, and may suspend narration or
 * the active page.
 */
class ToolbarButtonListener implements ActionListener {

    static ContentToolbar getToolbar(ToolbarButtonListener listener) {
        return listener.toolbar;
    }

    static String getButtonName(ToolbarButtonListener listener) {
        return listener.buttonName;
    }

    /**
     * Runs the command of the button this listener belongs to on the toolbar.
     */
    public void actionPerformed(ActionEvent ev)
    {
        // Every click is ignored while input is locked.
        if (!OffscreenImageContainer.uiLocked)
        {
            // The start button match ignores case; the "Uae" prefix and "TaskButton" checks do
            // not.
            if (buttonName.equalsIgnoreCase("UaeStartButton"))
            {
                // Make sure we reset the timer when the start button is
                // pressed.
                IdleTimer.getInstance().resetCountdown();
                CourseDate.startTime=0;
            }


            // Now, turn off the audio for every toolbar button click.
            NavigationAudioController.stopClip();
            // Audio is stopped and the controller cleared before the command runs, so the command
            // starts with no clip registered.
            NavigationAudioController.getInstance().setClip((CourseEventListener)null);
            NavigationAudioController.getInstance().updateForNavigation(NavigationState.getInstance(), 1);

            // Buttons whose names start with 'Uae' run their command on a UI task
            // that waits for the toolbar update.
            if (buttonName.startsWith("Uae"))
            {
                // "Uae" commands run through ToolbarUpdateWaiter, which waits up to about 60
                // seconds for the toolbar update.
                LockUiTask.lock(new ToolbarUpdateWaiter(this), false).start();
            }
            else
            {
                toolbar.runCommand(buttonName);
            }

            // Allow suspension of output on Narrate templates.
            if (buttonName.equals("TaskButton") && NavigationAudioController.isAudioActive())
            {
                // Narration is suspended after the command has been started.
                NavigationAudioController.stopClip();
            }

            // Stop the active page if it can be suspended and we are not reviewing.
            if (Settings.getInstance().isSuspendOnCommand() &&
                Settings.getInstance().isExtendedMode() &&
                NavigationState.getInstance().getActivePage()!=null &&
                NavigationState.getInstance().getActivePage().isBlocking() &&
                NavigationState.getCurrentMode() != 3)
            {
                // Requires suspend-on-command, extended mode, a suspendable active page and a mode
                // other than 3.
                NavigationState.getInstance().getActivePage().onStop();
            }
        }
    }

    private final ContentToolbar toolbar;
    private final String buttonName;

    ToolbarButtonListener(ContentToolbar toolbar, String buttonName) {
        this.toolbar = toolbar;
        this.buttonName = buttonName;
    }
}
