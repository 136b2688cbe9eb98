package com.zenvinor.legacy.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import com.zenvinor.legacy.awt.assess.TestSummaryPage;
import com.zenvinor.legacy.io.coursestats.AiccFormatter;
import com.zenvinor.legacy.io.coursestats.ResultsBucket;
import com.zenvinor.legacy.io.coursestats.ScoreItem;
import com.zenvinor.legacy.io.coursestats.scorm.ScormException;
import com.zenvinor.legacy.io.coursestats.scorm.TransportSCORM;
import com.zenvinor.shared.player.PlayerContext;

import host.BrowserHost;
import lms.HacpLms;

/**
 * The player with its hosts, each job from PagePlayer's start in the browser stand-in on the sample course: results
 * kept in the page's cookie, in the LMS's SCORM API reached through the page, and in an AICC HACP LMS, each played,
 * exited and launched again; NS6fix's signal to the page; remote control from the page's script.
 */
public class PlayerHostsTest {

    private PlayerHarness player;

    @After
    public void leave() throws InterruptedException {
        if (player != null) {
            player.close();
        }
    }

    /** Launches, plays a topic page and the lesson test, and exits; returns the player's context that exited. */
    private PlayerContext play(File course, String searchString) throws Exception {
        player = new PlayerHarness(new File(course, "index.htm"), searchString).startedOnMap();
        player.openTopic(PlayerHarness.KNOW_YOUR_READER_Y, 0, 0);
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        player.waitForPage(0, 0, 1);
        player.click(40, PlayerHarness.BAR_Y); // Course Map
        player.waitFor("the course map", new PlayerHarness.Check() {
            public boolean holds() {
                return PlayerController.getInstance().getMode() == 100;
            }
        }, 30);
        player.takeLessonTest();
        PlayerContext context = PlayerContext.getInstance();
        player.exit();
        player.close();
        return context;
    }

    /**
     * Launches again on what was kept: the map offers Resume and shows the course score; Resume opens the lesson test
     * that the learner left, at its start page.
     */
    private void launchAgain(File course, String searchString, String score) throws Exception {
        player = new PlayerHarness(new File(course, "index.htm"), searchString).startedOnMap();
        assertNotNull(player.findText("Select Resume to go back to where you left off"));
        assertNotNull(player.findText(score));
        // the lesson test and the pre-test that it stands in for read as completed
        assertEquals(4, player.mapRow("Lesson test").getCount());
        assertEquals(4, player.mapRow("Lesson pre-test").getCount());
        player.click(PlayerHarness.BEGIN_X, PlayerHarness.BAR_Y);
        player.waitFor("the lesson test left", new PlayerHarness.Check() {
            public boolean holds() {
                return player.content() instanceof TestSummaryPage && player.navigation().getLessonIndex() == 1;
            }
        }, 40);
    }

    private static Properties load(File file) throws Exception {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(file);
        p.load(in);
        in.close();
        return p;
    }

    @Test
    public void cookieLaunchKeepsTheResultsInThePagesCookie() throws Exception {
        File course = PlayerHarness.sampleCourse();
        play(course, "online%3Dtrue");
        String kept = new String(Files.readAllBytes(new File(player.browser.getWindow().folder, "cookie.txt").toPath()), "UTF-8");
        assertTrue(kept, kept.startsWith("@1tZNV00001@") && kept.indexOf("@b001") > 0 && kept.indexOf(":66.6") > 0);

        launchAgain(course, "online%3Dtrue", "66.7%");
        // the page's getresults.htm answered: the player did not wait out its timeout
        assertTrue(((PlayerAppletContext) PlayerContext.getInstance()).isPageLoaded());
    }

    @Test
    public void scormLaunchKeepsTheResultsInTheLmsDataModel() throws Exception {
        File course = PlayerHarness.sampleCourse();
        String search = "USE_SCORM_API_OVERRIDE%3Dtrue";
        play(course, search);
        Properties cmi = load(new File(player.browser.getWindow().folder, "cmi.properties"));
        assertEquals("incomplete", cmi.getProperty("cmi.core.lesson_status"));
        assertTrue(cmi.getProperty("cmi.core.lesson_location").startsWith("ZNV00001001"));
        assertNotNull(cmi.getProperty("cmi.core.score.raw"));
        assertTrue(cmi.containsValue("ZNV00001001MXX000_LESSON"));
        String launched = cmi.getProperty("cmi.suspend_data");
        assertTrue(launched, launched.startsWith("[Core_Vendor]=fl~"));

        launchAgain(course, search, "66.7%");
        // a value the API refuses: its error code, text and diagnostic come back through the page
        try {
            TransportSCORM.getInstance().setValue("cmi.core.lesson_status", "done");
            fail("the API took a status outside the vocabulary");
        } catch (ScormException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("error no: 405, error message: Incorrect Data Type, "
                    + "diagnostic message: cmi.core.lesson_status = done") > 0);
        }
        // the first launch's time, read back, is written again
        player.exit();
        assertEquals(launched, load(new File(player.browser.getWindow().folder, "cmi.properties")).getProperty("cmi.suspend_data"));
    }

    @Test
    public void aiccLaunchKeepsTheResultsInTheLmsRecord() throws Exception {
        File folder = Files.createTempDirectory("lms").toFile();
        HacpLms lms = new HacpLms(folder);
        // AICC_URL the first key of the search string
        String search = "AICC_URL%3D" + URLEncoder.encode(lms.start(), "UTF-8") + "%26AICC_SID%3Dsession1";
        File course = PlayerHarness.sampleCourse();
        try {
            // the LMS took the ExitAU: the exit did not wait out its timeout
            assertTrue(play(course, search).shutdownDone);
            assertEquals("getparam session1", lms.commands.firstElement());
            assertEquals("exitau session1", lms.commands.lastElement());
            assertTrue(lms.commands.contains("putparam session1"));
            Properties record = load(new File(folder, "session1.properties"));
            assertTrue(record.getProperty("Lesson_Location").startsWith("ZNV00001001"));
            assertEquals("Incomplete", record.getProperty("Lesson_Status"));
            assertTrue(record.getProperty("Core_Lesson").length() > 0);

            launchAgain(course, search, "66.7%");
            assertTrue(lms.commands.lastIndexOf("getparam session1") > lms.commands.indexOf("exitau session1"));
            // the learner's name from GetParam shows on the lesson test's page
            player.waitFor("the learner's name", new PlayerHarness.Check() {
                public boolean holds() {
                    return player.findText("Learner: Learner, Sample") != null;
                }
            }, 20);
        } finally {
            leave();
            lms.stop();
        }
    }

    @Test
    public void ns6fixTellsThePageThatTheAppletsHaveLoaded() throws Exception {
        BrowserHost page = BrowserHost.start(new String[] { "com.zenvinor.legacy.player.NS6fix", "001_zenvinor/player",
                "001_zenvinor/player/assets/loaded.htm" });
        try {
            assertEquals("true", ((netscape.javascript.JSObject) page.getWindow().getMember("document")).getMember("NS6loaded"));
        } finally {
            page.close();
        }
    }

    @Test
    public void pageScriptAsksForTheTopicsTitleAndExits() throws Exception {
        player = new PlayerHarness(PlayerHarness.sampleCourse()).startedOnMap();
        player.openTopic(PlayerHarness.KNOW_YOUR_READER_Y, 0, 0);
        assertEquals("Know Your Reader", player.browser.getWindow().run("remoteControl(\"getCurrentTitle\")"));
        // a command for the page's script goes through its helper page in the hidden frame
        PlayerContext.getInstance().callJavaScript("assets/html/e3flashfunctions.htm?x-e3function=forward");
        player.waitFor("the helper page", new PlayerHarness.Check() {
            public boolean holds() {
                return player.shown("HiddenFrame", "/player/assets/html/e3flashfunctions.htm?x-e3function=forward");
            }
        }, 10);

        new Thread() {
            public void run() {
                player.browser.getWindow().run("remoteControl(\"callExit?true\")");
            }
        }.start();
        player.dialogButton("OK");
        player.waitFor("the player to close", new PlayerHarness.Check() {
            public boolean holds() {
                return PlayerContext.getInstance() == null && player.shown("PageHTMLHiddenFrame", "assets/exit.htm");
            }
        }, 40);
    }

    @Test
    public void aiccPostWithTwoScoresOfOneTopicIsBuilt() throws Exception {
        player = new PlayerHarness(PlayerHarness.sampleCourse()).startedOnMap();
        player.openTopic(PlayerHarness.KNOW_YOUR_READER_Y, 0, 0);
        // two attempts at one topic in one incremental PutParam
        final ResultsBucket bucket = new ResultsBucket();
        for (int i = 0; i < 2; i++) {
            ScoreItem item = new ScoreItem();
            item.setLesson(player.navigation().getCurrentItem().getStartBookmark());
            item.setScore(50 + i);
            bucket.getAssessmentItems().addElement(item);
        }
        final String[] post = new String[1];
        Thread build = new Thread() {
            public void run() {
                post[0] = AiccFormatter.buildAiccOutput(bucket);
            }
        };
        build.setDaemon(true);
        build.start();
        build.join(10000);
        assertNotNull("the PutParam data was never built", post[0]);
        assertTrue(post[0], post[0].indexOf("=51") > 0 && post[0].indexOf("=50") > 0);
    }
}
