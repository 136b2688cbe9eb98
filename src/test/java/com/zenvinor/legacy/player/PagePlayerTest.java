package com.zenvinor.legacy.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.ButtonItem;
import com.zenvinor.legacy.awt.HeaderPanel;
import com.zenvinor.legacy.awt.ResourcesToolboxButton;
import com.zenvinor.legacy.awt.SettingsToolboxButton;
import com.zenvinor.legacy.awt.assess.FeedbackTextItem;
import com.zenvinor.legacy.awt.assess.TestSummaryPage;
import com.zenvinor.legacy.awt.cmap.CourseMapPanel;
import com.zenvinor.legacy.awt.resources.ResourcesContainer;
import com.zenvinor.legacy.awt.settings.SettingsContainer;
import com.zenvinor.legacy.io.AudioTrack;
import com.zenvinor.legacy.io.CourseLoader;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

/**
 * The player's jobs, each from PagePlayer's start in the browser stand-in on the sample course, worked with the mouse.
 */
public class PagePlayerTest {

    private PlayerHarness player;
    private File course;

    @Before
    public void start() throws Exception {
        course = PlayerHarness.sampleCourse();
        player = new PlayerHarness(course).startedOnMap();
    }

    @After
    public void leave() throws InterruptedException {
        player.close();
    }

    @Test
    public void opensOnTheCourseMap() throws Exception {
        assertTrue(player.content() instanceof CourseMapPanel);
        BufferedImage map = player.screen();
        // the lesson and topic rows of the map are drawn, one under the other
        for (int y = 142; y < 310; y += 21) {
            assertTrue("row at " + y, PlayerHarness.inkIn(map, 20, y, 300, 16) > 40);
        }
        // the course was started now and is not completed
        CourseStatistics statistics = (CourseStatistics) PlayerContext.getInstance().getStatistics();
        assertNotNull(statistics.getStartDate());
        assertNull(statistics.getEndDate());
    }

    @Test
    public void disposingOneButtonKeepsTheShortcutsOfTheOthers() throws Exception {
        final int[] fired = { 0 };
        ButtonItem kept = new ButtonItem();
        kept.setMnemonic(KeyEvent.VK_F9, true, true);
        kept.setAllowDisable(false);
        ButtonItem.addButtonAndListenerForKeyAcceleration(kept, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fired[0]++;
            }
        });
        new ButtonItem().dispose();
        KeyEvent key = new KeyEvent(kept, KeyEvent.KEY_RELEASED, 0L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK,
                KeyEvent.VK_F9, KeyEvent.CHAR_UNDEFINED);
        assertTrue(kept.handleKeyAccelerator(key, 0));
        assertEquals(1, fired[0]);
    }

    @Test
    public void topicOpensFromTheMapAndItsPagesGoNextAndBack() throws Exception {
        player.openTopic(PlayerHarness.KNOW_YOUR_READER_Y, 0, 0);
        assertTrue(player.findText("Before you write") != null);
        assertTrue(PlayerHarness.inkIn(player.screen(), 40, 70, 700, 50) > 300);

        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        player.waitForPage(0, 0, 1);
        assertNotNull(player.findText("Decide what you want the reader to do"));
        assertNull(player.findText("Before you write"));

        player.click(PlayerHarness.BACK_X, PlayerHarness.BAR_Y);
        player.waitForPage(0, 0, 0);
        assertNotNull(player.findText("Before you write"));
        // the header keeps its Help and Exit after Back
        assertTrue(HeaderPanel.getInstance().getHelpButton().isShowing());
        assertTrue(HeaderPanel.getInstance().getExitButton().isShowing());
        assertTrue(PlayerHarness.inkIn(player.screen(), PlayerHarness.EXIT_X - 20, PlayerHarness.EXIT_Y - 8, 40, 16) > 20);

        // seen to its last page, the topic shows its status on the map: completed
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        player.waitForPage(0, 0, 1);
        player.click(PlayerHarness.MAP_X, PlayerHarness.BAR_Y);
        player.waitFor("the course map", PlayerHarness.onMap(), 40);
        assertEquals(4, player.mapRow("Know Your Reader").getCount());
        assertEquals(8, player.mapRow("Write a Clear Subject Line").getCount());
    }

    @Test
    public void buttonsOnAPageShowTheirLabelsAndWhatTheyShow() throws Exception {
        player.openTopic(PlayerHarness.SUBJECT_LINE_Y, 0, 1);
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        player.waitForPage(0, 1, 1);
        // the buttons' labels ("Question 1", "Question 2") are drawn
        assertTrue(PlayerHarness.inkIn(player.screen(), 40, 110, 120, 60) > 100);
        assertNull(player.findText("Short enough to read at a glance"));

        player.click(100, 158); // Question 2
        assertNotNull(player.findText("Short enough to read at a glance"));
        assertNull(player.findText("A message without a subject is easy to miss"));
    }

    @Test
    public void questionPageTakesAnAnswerAndShowsItsFeedback() throws Exception {
        player.openTopic(PlayerHarness.SUBJECT_LINE_Y, 0, 1);
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        player.waitForPage(0, 1, 2);
        assertNull(player.findText("Correct."));

        // a wrong first try: its feedback, and a second try
        player.clickLeftOf("Hello", 25);
        player.click(PlayerHarness.DONE_X, PlayerHarness.DONE_Y);
        assertNotNull(player.findText("Not yet."));
        assertNull(player.findText("Correct."));

        // the second try by a click on the answer's text (the choice button stands to its left); only the second try's
        // feedback shows
        player.clickLeftOf("Budget review: please reply by Friday", -20);
        player.click(PlayerHarness.DONE_X, PlayerHarness.DONE_Y);
        assertNotNull(player.findText("Correct. It names the topic"));
        assertNull(player.findText("Not yet."));
        assertNull(player.findText("Not quite."));
    }

    @Test
    public void panelsOpenFromTheBarAndClose() throws Exception {
        // Resources: its list, closed with its close button
        player.click(PlayerHarness.RESOURCES_X, PlayerHarness.BAR_Y);
        ResourcesContainer resources = ResourcesToolboxButton.getResourcesPanel();
        player.waitFor("the resources panel", PlayerHarness.showing(resources, true), 30);
        assertTrue(PlayerHarness.inkIn(player.screen(), 10, 308, 260, 40) > 150);
        player.click(710, 317); // Close Resources
        player.waitFor("the resources panel to close", PlayerHarness.showing(resources, false), 30);

        // an entry opens its document, and the panel goes
        player.click(PlayerHarness.RESOURCES_X, PlayerHarness.BAR_Y);
        player.waitFor("the resources panel", PlayerHarness.showing(resources, true), 30);
        player.click(360, 316); // Job Aids
        player.waitFor("the job aids", new PlayerHarness.Check() {
            public boolean holds() {
                return player.shown("Job Aids", "output/html/jobaids.htm");
            }
        }, 30);
        player.waitFor("the resources panel to close", PlayerHarness.showing(resources, false), 30);

        // Settings: its three settings, closed with OK
        player.click(PlayerHarness.SETTINGS_X, PlayerHarness.BAR_Y);
        SettingsContainer settings = SettingsToolboxButton.getSettingsPanel();
        player.waitFor("the settings panel", PlayerHarness.showing(settings, true), 30);
        // the map stays in its place above the panel
        assertEquals(new Rectangle(0, 0, 796, 541), player.browser.getApplet().getComponent(0).getBounds());
        assertTrue(PlayerHarness.inkIn(player.screen(), 200, 361, 400, 70) > 300);
        player.click(250, 371); // Run the player in high contrast
        player.click(240, 446); // OK
        assertTrue(!settings.isShowing());
        assertEquals(100, PlayerController.getInstance().getMode());
        // the map turns to light text on black (probed above where the panel stood: under load a late paint of the
        // closed panel can stay there)
        player.waitFor("the map in high contrast", new PlayerHarness.Check() {
            public boolean holds() {
                try {
                    return new Color(player.screen().getRGB(300, 330)).equals(Color.black);
                } catch (Exception e) {
                    return false;
                }
            }
        }, 20);
        assertTrue(300 * 16 - PlayerHarness.inkIn(player.screen(), 20, 164, 300, 16) > 100);
    }

    @Test
    public void exitAsksForConfirmationAndARelaunchResumesWhereTheLearnerLeft() throws Exception {
        player.openTopic(PlayerHarness.SUBJECT_LINE_Y, 0, 1);
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        player.waitForPage(0, 1, 1);
        player.click(PlayerHarness.EXIT_X, PlayerHarness.EXIT_Y);
        player.dialogButton("Cancel");
        assertNotNull(PlayerContext.getInstance());
        assertTrue(player.pageShown(0, 1, 1).holds());

        // the results are saved in the page's cookie, the player is released and shows the exit page
        player.exit();

        // launched again, the page's script hands the cookie over: the player offers Resume, which opens the page left
        player.close();
        player = new PlayerHarness(course).startedOnMap();
        assertNotNull(player.findText("Select Resume"));
        player.click(PlayerHarness.BEGIN_X, PlayerHarness.BAR_Y);
        player.waitForPage(0, 1, 1);
        assertNotNull(player.findText("Select a question to see its answer"));
    }

    @Test
    public void preTestAndLessonTestRunToTheirSummaryMarkTheirRowsAndTheCourseEnds() throws Exception {
        // the pre-test: the map marks its row, not the lesson test's, and shows the lesson's score
        takeTest(PlayerHarness.PRE_TEST_Y);
        player.click(PlayerHarness.MAP_X, PlayerHarness.BAR_Y);
        player.waitFor("the course map", PlayerHarness.onMap(), 40);
        assertTrue(player.mapRow("Lesson pre-test").isMarked());
        assertFalse(player.mapRow("Lesson test").isMarked());
        assertEquals("66.667%", player.mapRow("Writing and Checking").getTitle());
        assertTrue(PlayerHarness.inkIn(player.screen(), 490, 210, 80, 16) > 20);

        // the lesson test; Next after its summary, the course's last page, shows the end of the course
        takeTest(PlayerHarness.LESSON_TEST_Y);
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        player.waitFor("the end of the course", new PlayerHarness.Check() {
            public boolean holds() {
                return player.findText("You have reached the end of the course") != null;
            }
        }, 40);
        // its title, the course's name, is as wide as its text, on a band that the page paints: nothing is left of
        // the summary page's longer title beside it
        assertTrue(player.findText("|y 1 |C").getWidth() > 60);
        assertEquals(0, PlayerHarness.inkIn(player.screen(), 190, 8, 25, 20));
        player.click(PlayerHarness.MAP_X, PlayerHarness.BAR_Y);
        player.waitFor("the course map", PlayerHarness.onMap(), 40);
        assertTrue(player.mapRow("Lesson test").isMarked());
        assertFalse(player.mapRow("Lesson pre-test").isMarked());
    }

    @Test
    public void exitInsideATestKeepsNoAnswerAsItsDialogSays() throws Exception {
        beginTest(PlayerHarness.PRE_TEST_Y);
        player.waitForPage(1, -1, 0);
        player.click(69, 140); // the first answer
        player.click(PlayerHarness.DONE_X, PlayerHarness.DONE_Y);
        assertTrue(player.exit().startsWith("You are in a test. If you exit now, the test is not scored"));

        // launched again: the pre-test is still to take, and the lesson has no score
        player.close();
        player = new PlayerHarness(course).startedOnMap();
        assertEquals(8, player.mapRow("Lesson pre-test").getCount());
        assertEquals("---", player.mapRow("Writing and Checking").getTitle());
    }

    /** Opens the test of the map's row and begins it. */
    private void beginTest(int row) throws Exception {
        player.openFromMap(row, "the test's start page", new PlayerHarness.Check() {
            public boolean holds() {
                return player.content() instanceof TestSummaryPage;
            }
        });
        player.click(644, 175); // Begin the test
    }

    /** Takes the test of the map's row to its summary page, with two of three answers right. */
    private void takeTest(int row) throws Exception {
        beginTest(row);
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

    @Test
    public void anXmlCoursesFeedbackItemIsBuilt() {
        com.zenvinor.legacy.io.e3course.PageItem item = new com.zenvinor.legacy.io.e3course.PageItem();
        item.setIndex(36);
        item.setTitle("Right");
        assertTrue(item.createView(new Rectangle(10, 10, 200, 40), new com.zenvinor.legacy.awt.Page()) instanceof FeedbackTextItem);
    }

    @Test
    public void aFileNamedWithoutAnExtensionHasItsAccessibleVariant() throws Exception {
        AudioTrack track = new AudioTrack();
        track.setFileName("intro");
        assertEquals(new java.net.URL(CourseLoader.getBaseUrl(), "intro_508"), track.getResourceUrl());
    }

    @Test
    public void aLabelledButtonWithoutAnImagePaintsItsLabelWithStyleProperties() throws Exception {
        ButtonFilteredItem button = new ButtonFilteredItem("ExitButton", "Exit", null, "exit");
        button.setImage(null);
        button.setSize(80, 20);
        PlayerController.getInstance().content.add(button);
        BufferedImage shot = new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB);
        Settings.getValues().setProperty("USE_STYLE_PROPERTIES", "true");
        try {
            button.paint(shot.getGraphics());
        } finally {
            Settings.getValues().remove("USE_STYLE_PROPERTIES");
            PlayerController.getInstance().content.remove(button);
        }
        assertTrue(PlayerHarness.inkIn(shot, 0, 0, 80, 20) > 0);
    }
}
