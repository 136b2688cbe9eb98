package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.cca.util.ComponentUtil;

import java.awt.Component;

/**
 * A reflection page, not scored, that sets the learner's answer beside another (its compare
 * item). The learner writes in its response area (bottom_container); the page's title is told as
 * the page starts.
 */
public class ExemptPageA extends ReflectComparePage {

	/**
	 * The area the learner writes in; null when the page has none.
	 */
	protected Component responseArea = null;

	public void init(CourseInterface data) {
		super.init(data);
		responseArea = ComponentUtil.findChildById(getChildComponents(), "bottom_container");
	}

	public void start() {
		announcePageTitle();
		super.start();
	}

	/**
	 * The page starts: a page that speaks tells its title here; the plain page has it shown as
	 * the window's title.
	 */
	protected void announcePageTitle() {
	}
}
