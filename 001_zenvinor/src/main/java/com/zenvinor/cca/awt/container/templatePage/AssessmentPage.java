package com.zenvinor.cca.awt.container.templatePage;

/**
 * A page of a test that lists what the learner takes in it (groups of items, launch items); the
 * learner comes back to it from them.
 */
public class AssessmentPage extends TemplatePage {

	public boolean isAssessmentPage() {
		return true;
	}

	/**
	 * The learner comes back to the page: it shows as it was left.
	 */
	public void returnToPage() {
		setupPage(false);
	}
}
