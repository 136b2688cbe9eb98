package com.zenvinor.cca.synergy.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.zenvinor.cca.player.ScpPlayer;

import authoring.CcaAuthoringTool;
import authoring.CcaSampleCourse;

public class CaptionManagerTest {

    /**
     * The course's caption component, laid out 600 wide (the player's mainPanel10x7 width): a short caption fits
     * on one line, a long one wraps, and the short one fits again once it replaces it; an unknown caption does not
     * wrap.
     */
    @Test
    public void tellsWhetherACaptionWraps() throws Exception {
        File folder = Files.createTempDirectory("ccacourse").toFile();
        CcaSampleCourse.write(folder);
        String course = CcaAuthoringTool.courseUrl(folder);
        ScpPlayer.setBaseUrl(new File(CcaAuthoringTool.PLAYER_FOLDER).toURI().toURL());

        CaptionManager captions = CaptionManager.getInstance(course, CcaSampleCourse.COURSE);
        String key = captions.registerCaption(CcaAuthoringTool.captionAssets(course), CcaAuthoringTool.CAPTION_PARAMETERS);
        assertFalse(captions.setCaptionText(key, CcaAuthoringTool.SHORT_CAPTION));
        assertTrue(captions.setCaptionText(key, CcaAuthoringTool.LONG_CAPTION));
        assertFalse(captions.setCaptionText(key, CcaAuthoringTool.SHORT_CAPTION));
        assertFalse(captions.setCaptionText("no such caption", CcaAuthoringTool.LONG_CAPTION));
    }
}
