package com.zenvinor.cca.synergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;

import org.junit.Test;

import com.zenvinor.cca.SampleCourseWindow;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.assess.TestStatusIndexItem;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.synergy.player.CCAPageRenderer;
import com.zenvinor.cca.synergy.player.CaptionManager;
import com.zenvinor.cca.util.ComponentUtil;

import authoring.CcaAuthoringTool;
import authoring.CcaSampleCourse;

public class PageNavigatorTest {

    /**
     * advance goes from p1 to its target p2: p2 is shown in p1's place with the window's title, and p1 leaves the
     * screen; on the test status page, which names no target, advance stays.
     */
    @Test
    public void advanceGoesToTheTargetPage() throws Exception {
        SampleCourseWindow window = new SampleCourseWindow();
        Frame frame = window.frame;
        CCAPageRenderer renderer = window.renderer;
        PageAwt p1 = window.show("p1");

        new PageNavigator().advance();
        PageAwt p2 = renderer.getSession().getCurrentPage();
        assertEquals("p2", p2.getPageData().getPageName());
        assertTrue(p2.isShowing());
        assertNull(p1.getParent());
        assertEquals(CcaSampleCourse.TITLE + " - A Long Page", frame.getTitle());

        window.show("ts");
        new PageNavigator().advance();
        assertEquals("ts", renderer.getSession().getCurrentPage().getPageData().getPageName());
        frame.dispose();
    }

    /** advance from p1 whose target p2 can't be read (its file is gone) leaves p1 shown and current. */
    @Test
    public void advanceToAMissingPageKeepsTheCurrentPage() throws Exception {
        SampleCourseWindow window = new SampleCourseWindow();
        try {
            PageAwt p1 = window.show("p1");
            new java.io.File(new java.net.URI(window.course + "/output/" + CcaSampleCourse.COURSE + "/p2.xml")).delete();
            new PageNavigator().advance();
            assertTrue(p1 == window.renderer.getSession().getCurrentPage());
            assertTrue(p1.isShowing());
        }
        finally {
            window.frame.dispose();
        }
    }

    /**
     * The authoring tool's Next button, clicked, walks the sample from p1 through p2, q1 answered right and q2
     * answered wrong to the test's status page, which shows their scores, also when the tool's caption fitting has
     * made a renderer (and a session) of its own.
     */
    @Test
    public void nextButtonWalksToTheTestStatusWithTheScoresGiven() throws Exception {
        SampleCourseWindow window = new SampleCourseWindow();
        try {
            window.show("p1");
            Button next = CcaAuthoringTool.addNext(window.frame);
            CaptionManager.getInstance(window.course, CcaSampleCourse.COURSE);
            press(next, window.renderer, "p2");
            press(next, window.renderer, "q1");
            ((FeedbackPage)window.renderer.getCurrentPage()).getStatements()[0].setSelected(true);
            press(next, window.renderer, "q2");
            ((FeedbackPage)window.renderer.getCurrentPage()).getStatements()[0].setSelected(true);
            press(next, window.renderer, "ts");
            ContainerAwt list = (ContainerAwt)ComponentUtil.findComponent(window.renderer.getCurrentPage(),
                    "teststatus_assess_container");
            for (int i = 0; i < 2; i++) {
                TestStatusIndexItem row = (TestStatusIndexItem)list.getChildComponents().elementAt(i);
                assertEquals(i == 0 ? "|> 100%" : "|> 0%", ((TextItem2)row.getComponent(1)).getText());
            }
        }
        finally {
            window.frame.dispose();
        }
    }

    /** Clicks the button as the user does; the page of the name is then shown. */
    private static void press(Button next, CCAPageRenderer renderer, String page) throws Exception {
        Point p = next.getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(p.x + next.getWidth() / 2, p.y + next.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        String shown = null;
        for (int i = 0; i < 100 && !page.equals(shown); i++) {
            Thread.sleep(100);
            PageAwt current = renderer.getCurrentPage();
            shown = current != null ? current.getPageData().getPageName() : null;
        }
        robot.waitForIdle();
        assertEquals(page, shown);
    }
}
