package com.zenvinor.cca.io.course;

import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.io.courseinterface.CoursePage;
import com.zenvinor.cca.io.courseinterface.CourseStructure;
import com.zenvinor.cca.io.courseinterface.PageData;
import com.zenvinor.cca.io.courseinterface.PageItemData;
import com.zenvinor.cca.io.courseinterface.PageSettings;

/**
 * The data of one page as the readers fill it. Its attributes are the template element's, then
 * the page element's (template, target, child, title, ...), then what the loader sets (pageName,
 * courseId, label, topicPath).
 */
public class CoursePageData extends PageItemData
		implements PageData, CoursePage, PageSettings, com.zenvinor.cca.io.courseinterface.CoursePageData {

	public String getPageName() {
		return getString("pageName");
	}

	public void setPageName(String pageName) {
		setAttribute("pageName", pageName);
	}

	/**
	 * The template element's name.
	 */
	public String getTemplateName() {
		return getName();
	}

	public String getTargetPageKey() {
		return getString("target");
	}

	public String getChildPageKey() {
		return getString("child");
	}

	public void setCourseId(String courseId) {
		setAttribute("courseId", courseId);
	}

	public CourseStructure getCourse() {
		return CourseCache.getCourse(getString("courseId"));
	}

	public void setLabel(String label) {
		setAttribute("label", label);
	}

	public CourseItemData getTitle() {
		if(getString("title") == null) {
			return null;
		}
		CourseItemData title = new CourseItemData();
		title.setText(getString("title"));
		return title;
	}
}
