package com.zenvinor.cca.awt.container.templatePage;

/**
 * A container page that the page audit leaves out of its question text check: it has no question
 * text of its own.
 */
public class ExcludedPage extends ContainerPage {

	/**
	 * Readies the items as the page starts: the feedback shows once the question is answered.
	 */
	public void initializeItems() {
		setFeedbackVisible(getAnswerStatus() == 1);
	}
}
