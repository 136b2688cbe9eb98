/*
 * Contract for supplying player pages at playback milestones: finished topic, return, reset, exit,
 * last lesson and course end. Each of these is built from a PlayerController. It also covers
 * message pages with an optional error number, a playing flag, and clear to drop cached state. The
 * constants are label strings naming these page kinds.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.player.PlayerController;

/**
 * supplies the transition, status and end-of-playback pages.
 */
public interface PlaybackHandler {
    public static final String TEST_STATUS_LABEL = "Test Status", TOPIC_TRANSITION_LABEL = "Topic Transition",
    END_TOPIC_LABEL = "End of Playback - Topic", END_LESSON_LABEL = "End of Playback - Lesson",
    END_COURSE_LABEL = "End of Playback - Course", END_PLAYBACK_LABEL = "End of Playback";

    boolean isPlaying();
    
    Page getCompletedTopicPage(PlayerController controller);
    Page getReturnPage(PlayerController controller);
    Page getResetPage(PlayerController controller);
    Page getExitPage(PlayerController controller);
    void prepareLastLesson(PlayerController controller);
    Page getCourseEndPage(PlayerController controller);
    
    PageInfo createMessagePage(String msgKey, String topic, int errNum);
    void clear();
}
