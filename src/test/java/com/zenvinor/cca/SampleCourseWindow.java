package com.zenvinor.cca;

import java.awt.Frame;
import java.awt.Panel;
import java.io.File;
import java.nio.file.Files;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.player.ScpPlayer;
import com.zenvinor.cca.synergy.player.CCAPageRenderer;

import authoring.CcaAuthoringTool;
import authoring.CcaSampleCourse;

/**
 * A new copy of the sample course, and a renderer of it in a panel of an 800x600 window, as the authoring tool makes
 * one.
 */
public class SampleCourseWindow {

    public final String course;
    public final Frame frame = new Frame();
    public final CCAPageRenderer renderer;

    public SampleCourseWindow() throws Exception {
        File folder = Files.createTempDirectory("ccacourse").toFile();
        CcaSampleCourse.write(folder);
        course = CcaAuthoringTool.courseUrl(folder);
        ScpPlayer.setBaseUrl(new File(CcaAuthoringTool.PLAYER_FOLDER).toURI().toURL());
        Panel place = new Panel(null);
        frame.add(place);
        frame.setSize(800, 600);
        frame.setVisible(true);
        renderer = new CCAPageRenderer(place, "", course);
    }

    /** Shows the course's page of the name; the page shown. */
    public PageAwt show(String page) {
        renderer.showPage(course, CcaSampleCourse.COURSE + "/" + page, "");
        return renderer.getCurrentPage();
    }
}
