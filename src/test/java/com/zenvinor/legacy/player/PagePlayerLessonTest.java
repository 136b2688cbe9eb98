package com.zenvinor.legacy.player;

import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zenvinor.legacy.awt.assess.TestSummaryPage;

/**
 * The lesson test, from PagePlayer's start in the browser stand-in on the sample course, worked with the mouse. It has
 * a JVM of its own: a player started after it in the same JVM opens no topic.
 */
public class PagePlayerLessonTest {

    private PlayerHarness player;

    @Before
    public void start() throws Exception {
        player = new PlayerHarness(PlayerHarness.sampleCourse()).startedOnMap();
    }

    @After
    public void leave() throws InterruptedException {
        player.close();
    }

    @Test
    public void lessonTestRunsToItsSummaryPage() throws Exception {
        player.openFromMap(PlayerHarness.LESSON_TEST_Y, "the test's start page", new PlayerHarness.Check() {
            public boolean holds() {
                return player.content() instanceof TestSummaryPage;
            }
        });
        player.click(644, 175); // Begin the test
        // the questions come in any order; two are answered right, the one on the Copy line wrong
        String[][] answers = { { "paragraph in an email", "Two or three sentences" },
            { "check before you send", "Names, dates and attachments" }, { "Copy line", "Everyone in the team" } };
        for (int i = 0; i < 3; i++) {
            player.waitForPage(1, -1, i);
            for (int j = 0; j < answers.length; j++) {
                if (player.findText(answers[j][0]) != null) {
                    player.clickLeftOf(answers[j][1], 25);
                }
            }
            player.click(PlayerHarness.DONE_X, PlayerHarness.DONE_Y);
            player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        }
        player.dialogButton("End Test");
        player.waitFor("the test summary", new PlayerHarness.Check() {
            public boolean holds() {
                return PlayerController.getInstance().getMode() == 103 && player.content() instanceof TestSummaryPage
                        && player.findText("Review your test results") != null;
            }
        }, 40);
        // two of three right: the score box rounds to one decimal
        assertNotNull(player.findText("66.7%"));
    }
}
