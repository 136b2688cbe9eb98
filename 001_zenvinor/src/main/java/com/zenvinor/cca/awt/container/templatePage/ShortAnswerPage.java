package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.ShortAnswerFeedback;

import java.util.Vector;

/**
 * A question the learner answers by writing a short answer (shortanswer_container); the answers
 * the author expects are its short_answer items, and its feedback box answers the learner.
 */
public class ShortAnswerPage extends FeedbackPage {

	/**
	 * The feedback box; null when the page has none.
	 */
	public ShortAnswerFeedback getFeedbackBox() {
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			if(items.elementAt(i) instanceof ShortAnswerFeedback) {
				return (ShortAnswerFeedback)items.elementAt(i);
			}
		}
		return null;
	}
}
