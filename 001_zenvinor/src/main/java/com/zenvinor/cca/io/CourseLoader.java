package com.zenvinor.cca.io;

import com.zenvinor.cca.io.course.CourseCache;
import com.zenvinor.cca.io.course.CoursePageData;
import com.zenvinor.cca.io.courseinterface.CourseStructure;
import com.zenvinor.cca.io.courseinterface.PageData;
import com.zenvinor.cca.io.xml.PageReader;
import com.zenvinor.cca.io.xml.TemplateReader;
import com.zenvinor.shared.player.PlayerContext;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Loads a session's course and its pages. Templates are read once until clear.
 */
public class CourseLoader {

	/**
	 * The templates' folder under the player's code base.
	 */
	private static final String TEMPLATE_FOLDER = "assets/templates/";

	private PlayerContext player;
	/**
	 * Template file name to TemplateReader.
	 */
	private Hashtable templates = new Hashtable();

	public CourseLoader(PlayerContext player) {
		this.player = player;
	}

	/**
	 * Reads course.xml in the course folder and keeps the course in CourseCache.
	 */
	public CourseStructure loadCourse(String courseUrl) throws IOException {
		PageReader reader = new PageReader(player, courseUrl + "/course.xml");
		reader.read();
		CourseStructure course = new CourseStructure();
		TemplateReader.read(course, reader.getPageContent(), new Hashtable());
		CourseCache.addCourse(course);
		return course;
	}

	/**
	 * The data of the page that pageData's target names, read from prefix (the course's output
	 * folder, courseUrl/output/courseId/) with its template; null when it can't be read.
	 */
	public PageData loadPage(PageData pageData, String prefix, String courseId) {
		String pageName = pageData.getTargetPageKey();
		try {
			PageReader reader = new PageReader(player, prefix + pageName + ".xml");
			reader.read();
			String templateName = reader.getTemplateName();
			TemplateReader template = (TemplateReader)templates.get(templateName);
			if(template == null) {
				template = new TemplateReader(player, TEMPLATE_FOLDER + templateName);
				templates.put(templateName, template);
			}
			CoursePageData page = new CoursePageData();
			template.populate(page, reader.getPageContent(), prefix, templates, courseId);
			page.setPageName(pageName);
			// The topic path as the renderer sets it: the course folder's name, then output/<course>/.
			String courseUrl = prefix.substring(0, prefix.lastIndexOf("/output/"));
			page.setAttribute("topicPath", courseUrl.substring(courseUrl.lastIndexOf('/') + 1)
				+ prefix.substring(courseUrl.length()));
			return page;
		}
		catch(Exception e) {
			System.out.println("Unable to load page " + prefix + pageName + ": " + e);
			return null;
		}
	}

	/**
	 * Forgets the templates read, so that the next pages read them again.
	 */
	public void clear() {
		templates.clear();
	}
}
