package com.zenvinor.cca.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.accessibility.MatchingOptionItem;
import com.zenvinor.cca.io.course.CoursePageData;
import com.zenvinor.cca.io.courseinterface.CoursePage;
import com.zenvinor.cca.io.xml.PageReader;
import com.zenvinor.cca.io.xml.TemplateReader;

import authoring.CcaSampleCourse;

public class PageAwtTest {

    private Frame frame;
    private PageContainer pages;

    @Before
    public void setUp() {
        // the player's container: an 800x600 panel in a window that is never shown
        Panel host = new Panel(null);
        host.setSize(800, 600);
        frame = new Frame();
        frame.add(host);
        frame.addNotify();
        pages = new PageContainer(host);
    }

    @After
    public void tearDown() {
        frame.dispose();
    }

    /** The data of the sample's p1, read with its template as the loader reads a page. */
    private static CoursePageData readP1() throws Exception {
        File course = Files.createTempDirectory("ccacourse").toFile();
        CcaSampleCourse.write(course);
        PageReader page = new PageReader(null, course.toURI() + "output/c1/p1.xml");
        page.read();
        TemplateReader template = new TemplateReader(null,
                new File("001_zenvinor/cca/assets/templates/" + page.getTemplateName()).toURI().toString());
        CoursePageData data = new CoursePageData();
        template.populate(data, page.getPageContent(), course.toURI() + "output/c1/", new Hashtable(), "c1");
        data.setPageName("p1");
        return data;
    }

    /**
     * p1 built through the init a kind of page overrides, shown at 800x600: the text item container stands where
     * the template puts it, the top container and the stem (as high as its text) fill its width from the top, the stem is the page's stem item and its text the page's text; p1 has no steps, so
     * next and previous leave the page.
     */
    @Test
    public void showsP1AtItsTemplatePlaces() throws Exception {
        final boolean[] reached = new boolean[1];
        PageAwt page = new PageAwt() {
            public void init(CoursePage data) {
                reached[0] = true;
                super.init(data);
            }
        };
        CoursePageData data = readP1();
        page.init(data);
        assertTrue(reached[0]);
        pages.show(page);
        page.setupPage(true);

        assertEquals(new Rectangle(0, 0, 800, 600), page.getBounds());
        ContainerAwt textContainer = (ContainerAwt)page.getChildComponents().elementAt(0);
        assertEquals("text_item_container", textContainer.getID());
        assertEquals(new Rectangle(20, 20, 760, 520), textContainer.getBounds());
        ContainerAwt top = (ContainerAwt)textContainer.getChildComponents().elementAt(0);
        assertEquals(new Rectangle(0, 0, 760, top.getPreferredHeight()), top.getBounds());

        PageItemAwt[] stems = page.getPageItemsByCategory("stem");
        assertEquals(1, stems.length);
        assertEquals("stem", stems[0].getID());
        assertSame(top, stems[0].getParentContainer());
        assertSame(page, stems[0].getParentPage());
        assertTrue(stems[0].getPreferredSize().height > 0);
        assertEquals(new Rectangle(0, 0, 760, stems[0].getPreferredSize().height), stems[0].getBounds());
        assertEquals(0, page.getPageItemsByCategory("option").length);

        page.setupPageTextBuffer();
        assertEquals(CcaSampleCourse.P1_STEM, page.getPageTextBuffer().getText());
        assertTrue(page.next());
        assertTrue(page.previous());
        assertEquals(1, page.getItemCounter());
    }

    /**
     * With its stem as build step 1, p1 starts without it: next shows it (and the page's text has it), then has no
     * step left; previous hides it again, then has none to hide.
     */
    @Test
    public void stepsThroughTheBuildOfAPage() throws Exception {
        CoursePageData data = readP1();
        data.getItems()[0].getItems()[0].getItems()[0].setAttribute("build", "1");
        PageAwt page = new PageAwt();
        page.init(data);
        pages.show(page);
        page.setupPage(true);
        page.setupPageTextBuffer();
        PageItemAwt stem = page.getPageItemById("stem");
        assertTrue(page.isBuildable());
        assertFalse(stem.isVisible());
        assertEquals("", page.getPageTextBuffer().getText());

        assertFalse(page.next());
        assertTrue(stem.isVisible());
        assertEquals(CcaSampleCourse.P1_STEM, page.getPageTextBuffer().getText());
        assertEquals(2, page.getItemCounter());
        assertTrue(page.next());

        assertFalse(page.previous());
        assertFalse(stem.isVisible());
        assertEquals(1, page.getItemCounter());
        assertTrue(page.previous());
    }

    @Test
    public void anAccessibleMatchingOptionIsPickedUpAlsoWhenItDoesNotSpeak() {
        // a mouse pickup: the option page has the options speak only while they have the focus
        MatchingOptionItem option = new MatchingOptionItem();
        option.setSpeakOnPickup(false);
        option.onPickup(null);
        assertSame(option, DragManager.getInstance().getDraggedItem());
        DragManager.getInstance().endDrag();
    }
}
