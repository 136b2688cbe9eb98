package com.zenvinor.legacy.player;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.zenvinor.shared.player.PlayerContext;

import authoring.CourseWriter;
import authoring.SampleCourse;

/**
 * What the player does from its start: when the course cannot be had, and on a single-topic launch.
 */
public class PagePlayerStartTest {

    @Test
    public void aFolderWithoutACourseClosesThePlayerWithTheExitPage() throws Exception {
        File empty = Files.createTempDirectory("nocourse").toFile();
        final PlayerHarness player = new PlayerHarness(empty);
        try {
            // the exit page in the hidden frame, and the player released
            player.waitFor("the exit page", new PlayerHarness.Check() {
                public boolean holds() {
                    return player.shown("PageHTMLHiddenFrame", "assets/exit.htm?x-msg=")
                            && PlayerContext.getInstance() == null;
                }
            }, 60);
        } finally {
            player.close();
        }
    }

    @Test
    public void aSingleTopicLaunchOpensThatTopic() throws Exception {
        // the course under Content/player/<course id>/, two folders above the launch page
        File site = Files.createTempDirectory("site").toFile();
        SampleCourse.writeContent(site);
        final PlayerHarness player = new PlayerHarness(new File(site, "launch/ZNV00001/index.htm"),
                "online%3Dtrue%26CBTLAUNCH%3D" + CourseWriter.topicId(SampleCourse.BASE, 0, 1));
        try {
            player.waitForPage(0, 1, 0);
            assertNotNull(player.findText("The subject line is the first thing a reader sees"));
        } finally {
            player.close();
        }
    }
}
