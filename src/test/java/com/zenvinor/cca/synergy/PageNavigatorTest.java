package com.zenvinor.cca.synergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

import com.zenvinor.cca.SampleCourseWindow;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.synergy.player.CCAPageRenderer;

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
}
