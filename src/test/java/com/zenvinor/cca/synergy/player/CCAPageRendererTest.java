package com.zenvinor.cca.synergy.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

import org.junit.After;
import org.junit.Test;

import com.zenvinor.cca.SampleCourseWindow;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.item.CheckItemBase;
import com.zenvinor.cca.awt.item.InputTextItem;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.player.PlayerSession;
import com.zenvinor.cca.player.ScpPlayer;

import authoring.CcaAuthoringTool;
import authoring.CcaSampleCourse;

public class CCAPageRendererTest {


    @After
    public void tearDown() {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            frames[i].dispose();
        }
    }

    /**
     * The host's launch entry opens the course's start page (p1) in a window titled with the course and the page;
     * the stem's text is drawn on the screen in its line at the template's place, and nothing below it.
     */
    @Test
    public void launchOpensTheStartPageWithItsTextDrawn() throws Exception {
        File folder = Files.createTempDirectory("ccacourse").toFile();
        CcaSampleCourse.write(folder);
        ScpPlayer.setBaseUrl(new File(CcaAuthoringTool.PLAYER_FOLDER).toURI().toURL());
        CCAPageRenderer.launch(new String[] { CcaAuthoringTool.courseUrl(folder) });
        PageAwt page = PlayerSession.getCurrent().getCurrentPage();
        assertEquals("p1", page.getPageData().getPageName());
        Frame frame = frameOf(page);
        assertEquals(CcaSampleCourse.TITLE + " - " + CcaSampleCourse.P1_TITLE, frame.getTitle());
        TextItem2 stem = (TextItem2)page.getPageItemById("stem");
        assertEquals(CcaSampleCourse.P1_STEM, stem.getText());
        assertEquals(1, stem.getLineCount());
        assertEquals(20, stem.getLocationOnScreen().x - page.getLocationOnScreen().x);

        waitForInk(stem, 0);
        assertEquals(0, ink(stem, stem.getHeight() + 2, 100));
    }

    /**
     * A renderer in the host's panel shows a page by its name: p2, whose stem needs more lines than the page has
     * room for; it stands in the page, is drawn, and is cut off at its container.
     */
    @Test
    public void showsAPageByItsName() throws Exception {
        SampleCourseWindow window = new SampleCourseWindow();
        window.show("p2");
        CCAPageRenderer renderer = window.renderer;

        PageAwt page = renderer.getCurrentPage();
        assertEquals("p2", page.getPageData().getPageName());
        assertSame(renderer.getPageContainer().getPanel(), page.getParent());
        assertTrue(page.isShowing());
        TextItem2 stem = (TextItem2)page.getPageItemById("stem");
        assertTrue(stem.getText().startsWith("Sentence 1 of a page"));
        assertTrue(stem.getLineCount() > 30);
        assertTrue(stem.getPreferredSize().height > 520);
        assertEquals(520, stem.getParentContainer().getParent().getHeight());
        waitForInk(stem, 0);
    }

    /**
     * The sample's items page (i1) holds each kind of item the templates name, each built as its kind. Focused, each
     * answers getAccessibleContext() with its role and name; the input text is an editable text field that takes
     * what the learner types. Space checks the box and picks a radio, which unpicks the other.
     */
    @Test
    public void eachKindOfItemAnswersWithItsRoleAndName() throws Exception {
        SampleCourseWindow window = new SampleCourseWindow();
        window.show("i1");
        CCAPageRenderer renderer = window.renderer;
        PageAwt page = renderer.getCurrentPage();
        assertEquals("Each kind of item of a page.", ((TextItem2)page.getPageItemById("text")).getText());
        assertNamed(page, "graphic", AccessibleRole.TEXT, "Image: A question not answered");
        assertNamed(page, "button", AccessibleRole.PUSH_BUTTON, "Continue");
        assertNamed(page, "radio_2", AccessibleRole.RADIO_BUTTON, "Evening");
        assertNamed(page, "link", AccessibleRole.PUSH_BUTTON, "Course outline, opens a new window");
        AccessibleContext input = focus(page, "input");
        assertEquals(AccessibleRole.TEXT, input.getAccessibleRole());
        assertTrue(input.getAccessibleStateSet().contains(AccessibleState.EDITABLE));
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_K);
        InputTextItem field = (InputTextItem)page.getPageItemById("input");
        for (int i = 0; i < 100 && !"ok".equals(field.getItemText()); i++) {
            Thread.sleep(100);
        }
        assertEquals("ok", field.getItemText());
        assertEquals(2, input.getAccessibleText().getCaretPosition());

        AccessibleContext check = assertNamed(page, "check", AccessibleRole.CHECK_BOX, "Remind me");
        press(KeyEvent.VK_SPACE);
        assertNamed(page, "radio_1", AccessibleRole.RADIO_BUTTON, "Morning");
        press(KeyEvent.VK_SPACE);
        AccessibleContext radio = focus(page, "radio_2");
        press(KeyEvent.VK_SPACE);
        CheckItemBase first = (CheckItemBase)page.getPageItemById("radio_1");
        for (int i = 0; i < 100 && first.isChecked(); i++) {
            Thread.sleep(100);
        }
        assertTrue(check.getAccessibleStateSet().contains(AccessibleState.CHECKED));
        assertTrue(radio.getAccessibleStateSet().contains(AccessibleState.CHECKED));
        assertFalse(first.isChecked());
    }

    /** Focuses the item and checks its context's role and name. */
    private static AccessibleContext assertNamed(PageAwt page, String id, AccessibleRole role, String name)
            throws Exception {
        AccessibleContext context = focus(page, id);
        assertEquals(id, role, context.getAccessibleRole());
        assertEquals(id, name, context.getAccessibleName().trim());
        return context;
    }

    /** Gives the item the keyboard focus (waiting for it under load); its accessible context. */
    private static AccessibleContext focus(PageAwt page, String id) throws Exception {
        Component item = page.getPageItemById(id);
        item.requestFocus();
        for (int i = 0; i < 100 && !item.hasFocus(); i++) {
            Thread.sleep(100);
        }
        assertTrue(id + " focused", item.hasFocus());
        return item.getAccessibleContext();
    }

    private static void press(int key) throws Exception {
        Robot robot = new Robot();
        robot.keyPress(key);
        robot.keyRelease(key);
        robot.waitForIdle();
    }

    private static Frame frameOf(Component c) {
        while (!(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame)c;
    }

    /** Waits (under load too) until the item's first line shows text on the screen. */
    public static void waitForInk(Component item, int y) throws Exception {
        int ink = 0;
        for (int i = 0; i < 100 && (ink = ink(item, y, 15)) < 50; i++) {
            Thread.sleep(200);
        }
        // the reading that ended the wait: a repaint may clear the band for a moment after it
        assertTrue("text drawn", ink >= 50);
    }

    /** The dark pixels on the screen in a band of the item's width, from y (item coordinates) down. */
    public static int ink(Component item, int y, int height) throws Exception {
        Point p = item.getLocationOnScreen();
        BufferedImage img = new Robot().createScreenCapture(new java.awt.Rectangle(p.x, p.y + y, item.getWidth(), height));
        int ink = 0;
        for (int i = 0; i < img.getWidth(); i++) {
            for (int j = 0; j < img.getHeight(); j++) {
                Color c = new Color(img.getRGB(i, j));
                if (c.getRed() + c.getGreen() + c.getBlue() < 300) {
                    ink++;
                }
            }
        }
        return ink;
    }
}
