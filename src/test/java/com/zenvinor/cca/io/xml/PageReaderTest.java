/*
 * Writes a fresh sample course to a temporary folder, reads page p1's XML, and fills a
 * CoursePageData from the template the page names, merged with the page's content. It then checks
 * the resulting tree of containers and items. read() runs before the getters that report what it
 * parsed.
 */
package com.zenvinor.cca.io.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Test;

import com.zenvinor.cca.io.CourseLoader;
import com.zenvinor.cca.io.course.ContainerSettings;
import com.zenvinor.cca.io.course.CoursePageData;
import com.zenvinor.cca.io.courseinterface.CourseItemData;

import authoring.CcaSampleCourse;

public class PageReaderTest {

    /**
     * The sample's p1 and its template read as CCAPageRenderer.loadPage reads them: the page's data has the
     * template's containers and items, the page's values on them, the page's attributes and its target page.
     */
    @Test
    public void readsThePageWithItsTemplate() throws Exception {
        File course = Files.createTempDirectory("ccacourse").toFile();
        CcaSampleCourse.write(course);
        String courseUrl = course.toURI().toString();

        PageReader page = new PageReader(null, courseUrl + "output/c1/p1.xml");
        page.read();
        assertEquals("text_standard.xml", page.getTemplateName());
        // The template path is relative to the working directory, so the test expects to run from
        // the folder holding 001_zenvinor.
        TemplateReader template = new TemplateReader(null,
                new File("001_zenvinor/cca/assets/templates/" + page.getTemplateName()).toURI().toString());
        CoursePageData data = new CoursePageData();
        template.populate(data, page.getPageContent(), courseUrl + "output/c1/", new Hashtable(), "c1");

        // The data's template name has no .xml extension, unlike the "text_standard.xml" that
        // getTemplateName() gave.
        assertEquals("text_standard", data.getTemplateName());
        assertEquals("text_page", data.getType());
        assertEquals(CcaSampleCourse.P1_TITLE, data.getAttributes().getString("title"));
        assertEquals("p2", data.getTargetPageKey());
        CourseItemData[] containers = data.getItems();
        assertEquals(1, containers.length);
        assertTrue(containers[0] instanceof ContainerSettings);
        assertEquals("text_item_container", containers[0].getId());
        assertEquals(520, containers[0].getAttributes().getInt("height"));
        // The stem sits two levels down: template container, then top_container, then stem.
        CourseItemData top = containers[0].getItems()[0];
        assertEquals("top_container", top.getId());
        CourseItemData stem = top.getItems()[0];
        assertEquals("stem", stem.getId());
        assertEquals("text_item", stem.getType());
        assertEquals("stem", stem.getCategory());
        assertEquals(CcaSampleCourse.P1_STEM, stem.getString("value"));

        // The page's course is the course that course.xml gives, once read.
        assertEquals("c1", data.getCourse().getId());
        // Before the loader reads course.xml, the page's course has only its id; the loaded start
        // and title then appear through the same data.getCourse().
        new CourseLoader(null).loadCourse(courseUrl);
        assertEquals("p1", data.getCourse().getString("start"));
        assertEquals(CcaSampleCourse.TITLE, data.getCourse().getString("title"));
    }
}
