package com.zenvinor.cca.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.zenvinor.shared.player.PlayerContext;

import authoring.CcaAuthoringTool;

public class ScpPlayerTest {

    /**
     * The preview of course c1: the player reads its messages from its resource folder, and the system browser
     * (the stand-in on the PATH, which writes to BROWSER_LOG) is run with the URL of the course's folder.
     */
    @Test
    public void previewOpensTheCourseInTheBrowser() throws Exception {
        File log = new File(System.getenv("BROWSER_LOG"));
        log.delete();
        ScpPlayer.setBaseUrl(new File(CcaAuthoringTool.PLAYER_FOLDER).toURI().toURL());
        Frame tool = new Frame();
        tool.setSize(800, 600);

        ScpPlayer preview = ScpPlayer.getInstance(tool, "en", "c1");
        preview.activate();
        assertSame(preview, PlayerContext.getInstance());
        assertEquals("Question", PlayerContext.getString("M_Question"));
        preview.showDocument(new URL("file:/courses/c1/"), "_blank");

        assertTrue(preview.getLaunchUrl().endsWith("/c1/"));
        List lines = Files.readAllLines(log.toPath());
        assertEquals("browser: " + preview.getLaunchUrl(), lines.get(lines.size() - 1));
        tool.dispose();
    }
}
