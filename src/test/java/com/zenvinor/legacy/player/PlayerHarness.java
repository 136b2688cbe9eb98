package com.zenvinor.legacy.player;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.assess.TestSummaryPage;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.legacy.awt.cmap.CourseMapItem;
import com.zenvinor.legacy.awt.cmap.CourseMapPanel;
import com.zenvinor.legacy.awt.tree.TreeNode;

import authoring.SampleCourse;
import host.BrowserHost;

/**
 * Starts PagePlayer in the browser stand-in on a freshly written sample course and works it as a user does: real
 * mouse clicks on the screen (the display is Xvfb's), and what is drawn is read off the screen.
 */
class PlayerHarness {

    final BrowserHost browser;

    /** Starts the player on the course in the folder. */
    PlayerHarness(File course) throws Exception {
        this(new File(course, "index.htm"), "online%3Dtrue");
    }

    /** Starts the player on the launch page, with the search string (URL-encoded) given. */
    PlayerHarness(File page, String searchString) throws Exception {
        browser = BrowserHost.start(new String[] { "com.zenvinor.legacy.player.PagePlayer", "001_zenvinor/player",
                page.getPath(), "width=796", "height=541", "courseid=ZNV00001", "searchString=" + searchString });
    }

    /** A folder with a freshly written sample course. */
    static File sampleCourse() throws Exception {
        File course = Files.createTempDirectory("course").toFile();
        SampleCourse.main(new String[] { course.getPath() });
        return course;
    }

    /** Waits until the course map (mode 100) is up after the start. */
    PlayerHarness startedOnMap() throws Exception {
        final PagePlayer player = (PagePlayer) browser.getApplet();
        waitFor("the course map", new Check() {
            public boolean holds() {
                PlayerController pc = PlayerController.getInstance();
                return player.isSetupComplete() && pc != null && pc.getMode() == 100;
            }
        }, 60);
        Thread.sleep(1500);
        return this;
    }

    interface Check {
        boolean holds();
    }

    /** Whether the course map shows. */
    static Check onMap() {
        return new Check() {
            public boolean holds() {
                PlayerController pc = PlayerController.getInstance();
                return pc != null && pc.getMode() == 100 && pc.content.getCurrentPage() instanceof CourseMapPanel
                        && pc.content.getCurrentPage().isShowing();
            }
        };
    }

    /** Whether the component shows, or with false, no longer shows. */
    static Check showing(final Component c, final boolean shown) {
        return new Check() {
            public boolean holds() {
                return c.isShowing() == shown;
            }
        };
    }

    void waitFor(String what, Check check, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(100);
        }
    }

    /** Whether the player's UI task thread waits for work: while it runs a task, input is locked. */
    static boolean uiIdle() {
        Thread[] threads = Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
        for (int i = 0; i < threads.length; i++) {
            if (threads[i].getName().equals("__LOCK_UI_TASK") && threads[i].getState() != Thread.State.WAITING) {
                return false;
            }
        }
        return true;
    }

    /** A mouse click at x,y of the applet, once the player takes input. */
    void click(int x, int y) throws Exception {
        waitFor("the player to take input", new Check() {
            public boolean holds() {
                return uiIdle();
            }
        }, 30);
        Point p = browser.getApplet().getLocationOnScreen();
        press(p.x + x, p.y + y);
        Thread.sleep(1500);
    }

    /** A real click of the first mouse button at the point of the screen. */
    private static void press(int x, int y) throws Exception {
        Robot robot = new Robot();
        robot.mouseMove(x, y);
        Thread.sleep(200);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /** What the window shows now, in applet coordinates. */
    BufferedImage screen() throws Exception {
        Point p = browser.getApplet().getLocationOnScreen();
        return new Robot().createScreenCapture(new Rectangle(p.x, p.y, 796, 541));
    }

    /** How many pixels of the area are dark enough to be text. */
    static int inkIn(BufferedImage img, int x, int y, int w, int h) {
        int ink = 0;
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                Color c = new Color(img.getRGB(i, j));
                if (c.getRed() + c.getGreen() + c.getBlue() < 300) {
                    ink++;
                }
            }
        }
        return ink;
    }

    static final int BAR_Y = 515;
    static final int MAP_X = 40;
    /** The middle of the bar: Begin Course, or Resume. */
    static final int BEGIN_X = 397;
    static final int NEXT_X = 466;
    static final int BACK_X = 334;
    static final int RESOURCES_X = 120;
    static final int SETTINGS_X = 193;
    /** The Done button of a question page with three answers. */
    static final int DONE_X = 90;
    static final int DONE_Y = 258;
    static final int EXIT_X = 730;
    static final int EXIT_Y = 26;
    /** Rows of the sample course's map. */
    static final int KNOW_YOUR_READER_Y = 171;
    static final int SUBJECT_LINE_Y = 192;
    static final int PRE_TEST_Y = 238;
    static final int LESSON_TEST_Y = 302;

    /** The screen the player shows: the course map, a page, a summary. */
    PageView content() {
        return PlayerController.getInstance().content.getCurrentPage();
    }

    /** The text item showing the given text, anywhere in the player, or null. */
    TextItem findText(String text) {
        return findText(browser.getApplet(), text);
    }

    private static TextItem findText(Component c, String text) {
        if (!c.isShowing()) {
            return null;
        }
        if (c instanceof TextItem && ((TextItem) c).getText() != null && ((TextItem) c).getText().indexOf(text) >= 0) {
            return (TextItem) c;
        }
        if (c instanceof Container) {
            Component[] cs = ((Container) c).getComponents();
            for (int i = 0; i < cs.length; i++) {
                TextItem found = findText(cs[i], text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks dx pixels left of the text's first line, e.g. on the button that stands beside it. */
    void clickLeftOf(String text, int dx) throws Exception {
        TextItem item = findText(text);
        if (item == null) {
            throw new AssertionError("no text " + text);
        }
        Point at = SwingUtilities.convertPoint(item, 0, 10, browser.getApplet());
        click(at.x - dx, at.y);
    }

    void waitForPage(int lesson, int topic, int page) throws Exception {
        waitFor("lesson " + lesson + " topic " + topic + " page " + page, pageShown(lesson, topic, page), 40);
        Thread.sleep(1000);
    }

    Check pageShown(final int lesson, final int topic, final int page) {
        return new Check() {
            public boolean holds() {
                NavigationState n = navigation();
                return n.getLessonIndex() == lesson && n.getTopicIndex() == topic && n.getCurrentPageIndex() == page
                        && n.getActivePage() != null && n.getActivePage().isShowing();
            }
        };
    }

    /** Clicks a row of the course map and waits for what it opens. */
    void openFromMap(int y, String what, Check opened) throws Exception {
        click(120, y);
        waitFor(what, opened, 40);
        Thread.sleep(1000);
    }

    void openTopic(int y, int lesson, int topic) throws Exception {
        openFromMap(y, "lesson " + lesson + " topic " + topic, pageShown(lesson, topic, 0));
    }

    /**
     * Takes the sample course's lesson test from the map to its summary page: two answers right, the one on the Copy
     * line wrong, so 66.7%.
     */
    void takeLessonTest() throws Exception {
        openFromMap(LESSON_TEST_Y, "the test's start page", new Check() {
            public boolean holds() {
                return content() instanceof TestSummaryPage;
            }
        });
        click(644, 175); // Begin the test
        // the questions come in any order
        String[][] answers = { { "paragraph in an email", "Two or three sentences" },
            { "check before you send", "Names, dates and attachments" }, { "Copy line", "Everyone in the team" } };
        for (int i = 0; i < 3; i++) {
            waitForPage(1, -1, i);
            for (int j = 0; j < answers.length; j++) {
                if (findText(answers[j][0]) != null) {
                    clickLeftOf(answers[j][1], 25);
                }
            }
            click(DONE_X, DONE_Y);
            click(NEXT_X, BAR_Y);
        }
        dialogButton("End Test");
        waitFor("the test summary", new Check() {
            public boolean holds() {
                return PlayerController.getInstance().getMode() == 103 && content() instanceof TestSummaryPage
                        && findText("Review your test results") != null;
            }
        }, 40);
    }

    /** Exit, confirmed with OK; waits until the player is released and shows the exit page. Returns what was asked. */
    String exit() throws Exception {
        click(EXIT_X, EXIT_Y);
        String asked = dialogButton("OK");
        waitFor("the player to close", new Check() {
            public boolean holds() {
                return PlayerContext.getInstance() == null && shown("PageHTMLHiddenFrame", "assets/exit.htm?x-msg=");
            }
        }, 40);
        return asked;
    }

    /**
     * Presses the button of the modal dialog that shows, as a user does: a real mouse click on it. The player may save
     * results first. Returns the dialog's text.
     */
    String dialogButton(String label) throws Exception {
        final Dialog[] dialog = new Dialog[1];
        waitFor("a dialog", new Check() {
            public boolean holds() {
                Window[] ws = Window.getWindows();
                for (int i = 0; i < ws.length; i++) {
                    if (ws[i] instanceof Dialog && ws[i].isShowing()) {
                        dialog[0] = (Dialog) ws[i];
                    }
                }
                return dialog[0] != null;
            }
        }, 30);
        Thread.sleep(500);
        String text = "";
        Component[] lines = ((Container) dialog[0].getComponent(0)).getComponents();
        for (int i = 0; i < lines.length; i++) {
            text += ((Label) lines[i]).getText() + "\n";
        }
        if (dialog[0].getWidth() > browser.getApplet().getWidth()) {
            throw new AssertionError("the dialog is wider than the player: " + text);
        }
        Button button = findButton(dialog[0], label);
        if (button == null) {
            throw new AssertionError("no button " + label);
        }
        // the dialog is drawn centred over the player, where the player places it; AWT's own reading of its place
        // can stay at 0,0 without a window manager (seen under load), so the click goes by the player's bounds
        Point in = SwingUtilities.convertPoint(button, button.getWidth() / 2, button.getHeight() / 2, dialog[0]);
        Point p = browser.getApplet().getLocationOnScreen();
        p.translate((browser.getApplet().getWidth() - dialog[0].getWidth()) / 2 + in.x,
                (browser.getApplet().getHeight() - dialog[0].getHeight()) / 2 + in.y);
        // a dialog that the display has only just mapped may miss a click; it is given again, as a user does
        for (int i = 1; dialog[0].isShowing() && i <= 3; i++) {
            press(p.x, p.y);
            for (int j = 0; j < 100 && dialog[0].isShowing(); j++) {
                Thread.sleep(100);
            }
        }
        if (dialog[0].isShowing()) {
            throw new AssertionError("the dialog took no click on " + label);
        }
        Thread.sleep(1000);
        return text;
    }

    private static Button findButton(Container c, String label) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof Button && label.equals(((Button) cs[i]).getLabel())) {
                return (Button) cs[i];
            }
            if (cs[i] instanceof Container && findButton((Container) cs[i], label) != null) {
                return findButton((Container) cs[i], label);
            }
        }
        return null;
    }

    /** Whether the player asked the browser to show a document in the frame, with the URL containing the text. */
    boolean shown(String target, String url) {
        return timesShown(target, url) > 0;
    }

    int timesShown(String target, String url) {
        int times = 0;
        for (int i = 0; i < browser.shownDocuments.size(); i++) {
            String s = (String) browser.shownDocuments.elementAt(i);
            if (s.startsWith(target + " ") && s.indexOf(url) > 0) {
                times++;
            }
        }
        return times;
    }
    /** The course map's row with the label. */
    CourseMapItem mapRow(String label) {
        return mapRow(((CourseMapPanel) content()).getCourseTree().getRootNode(), label);
    }

    private static CourseMapItem mapRow(TreeNode node, String label) {
        if (node.getData() instanceof CourseMapItem && ((CourseMapItem) node.getData()).getLabel().startsWith(label)) {
            return (CourseMapItem) node.getData();
        }
        for (Enumeration e = node.getChildren(); e.hasMoreElements();) {
            CourseMapItem row = mapRow((TreeNode) e.nextElement(), label);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    NavigationState navigation() {
        return NavigationState.getInstance();
    }

    /** Leaves the page, then lets the player's UI task that still runs (e.g. saving results) end. */
    void close() throws InterruptedException {
        browser.close();
        Thread[] threads = Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
        for (int i = 0; i < threads.length; i++) {
            if (threads[i].getName().equals("__LOCK_UI_TASK")) {
                threads[i].join(30000);
            }
        }
    }
}
