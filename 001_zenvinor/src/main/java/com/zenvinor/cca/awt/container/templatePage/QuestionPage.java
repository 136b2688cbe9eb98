package com.zenvinor.cca.awt.container.templatePage;

/**
 * A question of a test: a feedback page that counts in the assessment.
 */
public class QuestionPage extends FeedbackPage {

	public boolean isAssessmentPage() {
		return true;
	}
}
