package com.zenvinor.cca.synergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Panel;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.player.ScpPlayer;
import com.zenvinor.cca.synergy.player.CCAPageRenderer;

import authoring.CcaAuthoringTool;
import authoring.CcaSampleCourse;

public class PageNavigatorTest {

    /**
     * advance goes from p1 to its target p2: p2 is shown in p1's place with the window's title, and p1 leaves the
     * screen; on the test status page, which names no target, advance stays.
     */
    @Test
    public void advanceGoesToTheTargetPage() throws Exception {
        File folder = Files.createTempDirectory("ccacourse").toFile();
        CcaSampleCourse.write(folder);
        String course = CcaAuthoringTool.courseUrl(folder);
        ScpPlayer.setBaseUrl(new File(CcaAuthoringTool.PLAYER_FOLDER).toURI().toURL());
        Frame frame = new Frame();
        Panel place = new Panel(null);
        frame.add(place);
        frame.setSize(800, 600);
        frame.setVisible(true);
        CCAPageRenderer renderer = new CCAPageRenderer(place, "", course);
        renderer.showPage(course, "c1/p1", "");
        PageAwt p1 = renderer.getCurrentPage();

        new PageNavigator().advance();
        PageAwt p2 = renderer.getSession().getCurrentPage();
        assertEquals("p2", p2.getPageData().getPageName());
        assertTrue(p2.isShowing());
        assertNull(p1.getParent());
        assertEquals(CcaSampleCourse.TITLE + " - A Long Page", frame.getTitle());

        renderer.showPage(course, "c1/ts", "");
        new PageNavigator().advance();
        assertEquals("ts", renderer.getSession().getCurrentPage().getPageData().getPageName());
        frame.dispose();
    }
}
