package com.zenvinor.cca.io.course;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;
import com.zenvinor.cca.awt.container.templatePage.QuestionPage;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.util.Settings;

/**
 * The state of the part of the course that holds the current page, a test or the course itself:
 * its title, its question pages and whether the learner has answered them.
 */
public class CourseInfo {

	private CourseItemData section;
	private PageAwt[] pages;

	/**
	 * section is the test (or course) entry of the course structure, pages its question pages.
	 */
	public CourseInfo(CourseItemData section, PageAwt[] pages) {
		this.section = section;
		this.pages = pages;
	}

	public String getTitle() {
		return section.getString("title");
	}

	/**
	 * The question pages in course order.
	 */
	public PageAwt[] getPages() {
		return pages;
	}

	/**
	 * The test's entry in the course structure, with its attributes.
	 */
	public Object getAssessData() {
		return section;
	}

	/**
	 * Whether every question is answered.
	 */
	public boolean isFinished() {
		for(int i = 0; i < pages.length; i++) {
			if(((FeedbackPage)pages[i]).getAnswerStatus() != 1) {
				return false;
			}
		}
		return pages.length > 0;
	}

	public boolean isNotAnswered(QuestionPage page) {
		return page.getAnswerStatus() != 1;
	}

	/**
	 * Whether the learner reviews the course (the REVIEW_MODE setting).
	 */
	public boolean isReviewMode() {
		return Settings.getInstance().isReviewMode();
	}
}
