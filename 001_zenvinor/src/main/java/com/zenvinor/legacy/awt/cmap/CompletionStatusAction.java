/*
 * Timed task fired by the course map's completion status button; running it asks the shared player
 * context to show the course completion status.
 */
package com.zenvinor.legacy.awt.cmap;

import com.zenvinor.legacy.awt.event.TimedActionTask;
import com.zenvinor.shared.player.PlayerContext;

public class CompletionStatusAction extends TimedActionTask {
    private final CourseMapPanel courseMap;

    public CompletionStatusAction(CourseMapPanel courseMap) {
        this.courseMap = courseMap;
    }

    public void run() {
        PlayerContext.getInstance().showCompletionStatus();
    }
}
