package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.PageAwt;

/**
 * A page of a case study that holds its question text and questions (cont_quest, cont_cs). The
 * learner may review it from another page and comes back to it from the pages it leads to.
 */
public class ContainerPage extends FeedbackPage {

	/**
	 * The page is shown for review from the referring page: with the feedback of its answer once
	 * it is answered.
	 */
	public void reviewPage(PageAwt referringPage) {
		setFeedbackVisible(getAnswerStatus() == 1);
		validate();
	}

	/**
	 * The learner comes back to the page: it shows as it was left.
	 */
	public void returnToPage() {
		setupPage(false);
	}
}
