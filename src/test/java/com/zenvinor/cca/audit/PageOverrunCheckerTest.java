package com.zenvinor.cca.audit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zenvinor.cca.SampleCourseWindow;

public class PageOverrunCheckerTest {

    /**
     * The audit of a page as the renderer shows it: p2's stem is taller than its page, which is reported as an overrun
     * of the stem; p1's short stem gives nothing.
     */
    @Test
    public void reportsTheStemThatOverrunsItsPage() throws Exception {
        SampleCourseWindow window = new SampleCourseWindow();
        try {
            PageOverrunChecker checker = new PageOverrunChecker();
            assertEquals("in stem or prompt", checker.checkPage(window.show("p2")));
            assertEquals("", checker.checkPage(window.show("p1")));
        }
        finally {
            window.frame.dispose();
        }
    }
}
