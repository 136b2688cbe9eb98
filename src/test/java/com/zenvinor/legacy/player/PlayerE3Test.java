package com.zenvinor.legacy.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import com.zenvinor.legacy.awt.cmap.CourseMapPanel;
import com.zenvinor.legacy.io.e3course.ObjectiveParser;
import com.zenvinor.legacy.io.e3coursestats.GhostLPiReader.TopicReader;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.io.e3coursestats.em.course.GhostCourse;
import com.zenvinor.legacy.io.e3coursestats.em.course.Position;
import com.zenvinor.legacy.io.e3coursestats.em.session.AiccSession;
import com.zenvinor.legacy.io.e3coursestats.progressrouter.AiccCommunicator;
import com.zenvinor.legacy.io.e3coursestats.progressrouter.LmsApi;
import com.zenvinor.legacy.io.e3coursestats.progressrouter.ScormStore;
import com.zenvinor.shared.player.PlayerContext;

import authoring.E3SampleCourse;
import authoring.SampleCourse;
import lms.HacpLms;

/**
 * The XML ("E3") course launch, from PagePlayer's start in the browser stand-in on the sample XML course: the map, the
 * topics' HTML pages shown in the page's frame, the page's navigation and progress calls through remoteControl, and
 * the progress kept by the HACP LMS stand-in across two launches.
 */
public class PlayerE3Test {

    /** Rows of the sample XML course's map, and the middle of the bar (Begin Course, Resume). */
    static final int T1_Y = 171;
    static final int T2_Y = 192;
    static final int T3_Y = 238;
    static final int BEGIN_X = 397;

    private PlayerHarness player;
    private File course;

    @After
    public void leave() throws InterruptedException {
        if (player != null) {
            player.close();
        }
    }

    private PlayerHarness launch(String search) throws Exception {
        if (course == null) {
            course = Files.createTempDirectory("e3course").toFile();
            E3SampleCourse.main(new String[] { course.getPath() });
        }
        return player = new PlayerHarness(new File(course, "index.htm"), "XML_URL%3Dcourse.xml" + search).startedOnMap();
    }

    /** Waits for the page of the lesson's topic and for its document in the page's frame. */
    private void waitForPage(int lesson, int topic, int page, final String document) throws Exception {
        player.waitForPage(lesson, topic, page);
        player.waitFor(document, new PlayerHarness.Check() {
            public boolean holds() {
                String last = (String) player.browser.shownDocuments.lastElement();
                return last.startsWith("PageHTMLHiddenFrame ") && last.endsWith(course.toURI().getPath() + document);
            }
        }, 10);
    }

    private void runScript(String command, String expected) {
        assertEquals(command, expected, player.browser.getWindow().run("remoteControl(\"" + command + "\")"));
    }

    private void backToMap() throws Exception {
        player.click(40, PlayerHarness.BAR_Y);
        player.waitFor("the course map", new PlayerHarness.Check() {
            public boolean holds() {
                return PlayerController.getInstance().getMode() == 100 && player.content() instanceof CourseMapPanel;
            }
        }, 30);
    }

    /** Back to the map, whose return sends the PutParam; the progress record the LMS keeps. */
    private String progressOnTheMap(final HacpLms lms, File folder) throws Exception {
        final int puts = lms.commands.lastIndexOf("putparam e3");
        backToMap();
        player.waitFor("the PutParam on return to the map", new PlayerHarness.Check() {
            public boolean holds() {
                return lms.commands.lastIndexOf("putparam e3") > puts;
            }
        }, 20);
        Properties record = new Properties();
        FileInputStream in = new FileInputStream(new File(folder, "e3.properties"));
        record.load(in);
        in.close();
        return record.getProperty("Core_Lesson");
    }

    @Test
    public void mapShowsTheTopicsWhosePagesGoNextAndBackFromTheBarAndFromThePagesScript() throws Exception {
        launch("");
        // the module's title, its lessons and topics, drawn one under the other
        String[] rows = { "Planning Your Message", "Know Your Reader", "Write a Clear Subject Line",
            "Checking Your Message", "Check Before You Send" };
        int[] y = { 149, T1_Y, T2_Y, 217, T3_Y };
        for (int i = 0; i < rows.length; i++) {
            assertNotNull(rows[i], player.mapRow(rows[i]));
            assertTrue(rows[i], PlayerHarness.inkIn(player.screen(), 40, y[i] - 7, 300, 14) > 40);
        }
        assertNotNull(player.findText("Writing Clear Email"));

        player.click(BEGIN_X, PlayerHarness.BAR_Y);
        waitForPage(0, 0, 0, "t1/p1.html");
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        waitForPage(0, 0, 1, "t1/p2.html");
        player.click(PlayerHarness.BACK_X, PlayerHarness.BAR_Y);
        waitForPage(0, 0, 0, "t1/p1.html");
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        waitForPage(0, 0, 1, "t1/p2.html");
        // after a topic's last page, the next topic
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        waitForPage(0, 1, 0, "t2/p1.html");

        // the page's navigation commands
        runScript("e3moveToNextPage", "");
        waitForPage(0, 1, 1, "t2/p2.html");
        runScript("e3moveToPreviousPage", "");
        waitForPage(0, 1, 0, "t2/p1.html");

        // a topic opened from the map that the player has not loaded before goes through all its pages
        backToMap();
        player.openFromMap(T3_Y, "the third topic", player.pageShown(1, 0, 0));
        waitForPage(1, 0, 0, "t3/p1.html");
        player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
        waitForPage(1, 0, 1, "t3/p2.html");
    }

    @Test
    public void progressGoesToTheHacpLmsUntilExitAndTheNextLaunchResumes() throws Exception {
        File folder = Files.createTempDirectory("lms").toFile();
        HacpLms lms = new HacpLms(folder);
        String search = "%26AICC_URL%3D" + URLEncoder.encode(lms.start(), "UTF-8") + "%26AICC_SID%3De3";
        try {
            launch(search);
            assertEquals("getparam e3", lms.commands.firstElement());
            // the course was started now and is not completed
            CourseStatistics statistics = (CourseStatistics) PlayerContext.getInstance().getStatistics();
            assertNotNull(statistics.getStartDate());
            assertNull(statistics.getEndDate());
            player.openFromMap(T2_Y, "the second topic", player.pageShown(0, 1, 0));
            player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
            waitForPage(0, 1, 1, "t2/p2.html");

            // the page's script reports the topic's progress; the player has started the topic's lesson already
            runScript("LMSInitialize?", "false");
            runScript("LMSGetLastError?", "101");
            runScript("LMSSetValue?cmi.core.lesson_status,completed", "true");
            runScript("LMSSetValue?cmi.suspend_data,He said \"hi\" and it's done", "true");
            runScript("LMSCommit?", "true");
            runScript("LMSGetValue?cmi.core.lesson_status", "completed");

            String progress = progressOnTheMap(lms, folder);
            assertEquals(4, player.mapRow("Write a Clear Subject Line").getCount()); // completed
            assertEquals(8, player.mapRow("Know Your Reader").getCount()); // not attempted
            assertTrue(progress, progress.matches("<p id=\"ZNVE3001\".*<o id=\"ZNVE3001_T2\" ll=\"[^\"]*T2_P2 *\" ls=\"c\".*"));

            // Exit asks for confirmation and closes; the LMS takes the ExitAU
            player.exit();
            assertEquals("exitau e3", lms.commands.lastElement());
            player.close();

            // the next launch resumes at the topic and page left
            int sent = lms.commands.size();
            launch(search);
            assertEquals("getparam e3", lms.commands.elementAt(sent));
            assertEquals(4, player.mapRow("Write a Clear Subject Line").getCount());
            player.click(BEGIN_X, PlayerHarness.BAR_Y); // Resume
            waitForPage(0, 1, 1, "t2/p2.html");
            runScript("LMSGetValue?cmi.suspend_data", "He said \"hi\" and it's done");
        } finally {
            leave();
            lms.stop();
        }
    }

    @Test
    public void anExitThatTheHacpLmsDoesNotTakeFails() throws Exception {
        HacpLms lms = new HacpLms(Files.createTempDirectory("lms").toFile());
        String url = lms.start();
        launch("%26AICC_URL%3D" + URLEncoder.encode(url, "UTF-8") + "%26AICC_SID%3De3");
        // the LMS API as the XML course's session sets it up
        LmsApi api = new LmsApi("unknown", url, "e3", new AiccSession(null, "unknown", null, null, url, "e3", false, false, false, "", false));
        String initialized = api.initialize("");
        lms.stop();
        assertEquals("true", initialized);
        assertEquals("false", api.finish(""));
    }

    @Test
    public void nextIntoTheNextTopicRecordsItsProgressUnderThatTopic() throws Exception {
        File folder = Files.createTempDirectory("lms").toFile();
        HacpLms lms = new HacpLms(folder);
        try {
            launch("%26AICC_URL%3D" + URLEncoder.encode(lms.start(), "UTF-8") + "%26AICC_SID%3De3");
            player.click(BEGIN_X, PlayerHarness.BAR_Y);
            waitForPage(0, 0, 0, "t1/p1.html");
            player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
            waitForPage(0, 0, 1, "t1/p2.html");
            player.click(PlayerHarness.NEXT_X, PlayerHarness.BAR_Y);
            waitForPage(0, 1, 0, "t2/p1.html");

            // the second topic's page completes the second topic, not the first
            runScript("LMSSetValue?cmi.core.lesson_status,completed", "true");
            runScript("LMSCommit?", "true");
            String progress = progressOnTheMap(lms, folder);
            assertEquals(4, player.mapRow("Write a Clear Subject Line").getCount()); // completed
            assertEquals(2, player.mapRow("Know Your Reader").getCount()); // started
            assertTrue(progress, progress.matches(".*<o id=\"ZNVE3001_T1\"[^>]* ls=\"i\".*<o id=\"ZNVE3001_T2\"[^>]* ls=\"c\".*"));
        } finally {
            leave();
            lms.stop();
        }
    }

    @Test
    public void anObjectivePageWithoutBodyTagsIsReadAsItsText() {
        // a topic's objective page (lr type="objective") written as a fragment, with no <body> around it
        ObjectiveParser parser = new ObjectiveParser(new java.io.ByteArrayInputStream("<p>Write a clear subject line.</p>".getBytes()));
        assertEquals("<p>Write a clear subject line.</p>", parser.getObjectives().elementAt(0));
    }

    @Test
    public void theCourseFileGivesTheCourseItsTitle() throws Exception {
        launch("");
        TopicReader reader = new TopicReader(new File(course, "course.xml").toURI().toString(), course.toURI().toString(), "refs/", null, false);
        assertEquals(SampleCourse.TITLE, new GhostCourse(reader).getTitle());
    }

    @Test
    public void theCoursesLastItemIsTheLastAtItsLevel() throws Exception {
        launch("");
        TopicReader reader = new TopicReader(new File(course, "course.xml").toURI().toString(), course.toURI().toString(), "refs/", null, false);
        GhostCourse ghost = new GhostCourse(reader);
        assertTrue(ghost.isLastAtLevel(new Position(ghost.getItemCount() - 1)));
        assertTrue(ghost.isLastOfCourse(new Position(ghost.getItemCount() - 1)));
        assertTrue(ghost.isLastAtLevel(new Position(ghost.getItemCount())));
    }

    @Test
    public void theHacpStoreTakesObjectivesAndAddsEachSessionTimeOnce() throws Exception {
        // the store as the HACP communicator sets it up, in a fresh session (its times are shared)
        ScormStore store = new ScormStore();
        store.replaceElements(new AiccCommunicator().getParameters());
        store.loadElements(new java.util.Hashtable());
        store.finish("");
        store.loadElements(new java.util.Hashtable());

        assertEquals("true", store.setElementValue("cmi.objectives.0.id", "obj01"));
        assertEquals("1", store.getValue("cmi.objectives._count"));
        assertEquals("false", store.setElementValue("cmi.objectives.1.id", "007"));
        // the next session on the store counts its objectives from 0 again
        store.setElementValue("cmi.objectives.1.id", "obj02");
        store.finish("");
        store.loadElements(new java.util.Hashtable());
        assertEquals("true", store.setElementValue("cmi.objectives.0.id", "obj01"));
        assertEquals("1", store.getValue("cmi.objectives._count"));

        // the page reports its time since launch; a second commit adds nothing to the time committed
        store.setElementValue("cmi.core.session_time", "00:01:00");
        assertEquals("true", store.commit(""));
        assertEquals("true", store.commit(""));
        store.setElementValue("cmi.core.session_time", "00:01:30");
        assertEquals("00:00:30", store.getElements().get("cmi.core.session_time"));
    }
}
