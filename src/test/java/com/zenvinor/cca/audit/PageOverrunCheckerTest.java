package com.zenvinor.cca.audit;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.Panel;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.zenvinor.cca.player.ScpPlayer;
import com.zenvinor.cca.synergy.player.CCAPageRenderer;

import authoring.CcaAuthoringTool;
import authoring.CcaSampleCourse;

public class PageOverrunCheckerTest {

    /**
     * The audit of a page as the renderer shows it: p2's stem is taller than its page, which is reported as an overrun
     * of the stem; p1's short stem gives nothing.
     */
    @Test
    public void reportsTheStemThatOverrunsItsPage() throws Exception {
        File folder = Files.createTempDirectory("ccacourse").toFile();
        CcaSampleCourse.write(folder);
        String course = CcaAuthoringTool.courseUrl(folder);
        ScpPlayer.setBaseUrl(new File(CcaAuthoringTool.PLAYER_FOLDER).toURI().toURL());
        Frame frame = new Frame();
        Panel place = new Panel(null);
        frame.add(place);
        frame.setSize(800, 600);
        frame.setVisible(true);
        try {
            CCAPageRenderer renderer = new CCAPageRenderer(place, "", course);
            PageOverrunChecker checker = new PageOverrunChecker();
            renderer.showPage(course, "c1/p2", "");
            assertEquals("in stem or prompt", checker.checkPage(renderer.getCurrentPage()));
            renderer.showPage(course, "c1/p1", "");
            assertEquals("", checker.checkPage(renderer.getCurrentPage()));
        }
        finally {
            frame.dispose();
        }
    }
}
