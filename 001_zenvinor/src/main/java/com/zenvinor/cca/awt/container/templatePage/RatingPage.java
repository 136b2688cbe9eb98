package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.FeedbackOption;
import com.zenvinor.cca.awt.item.RateItem;

/**
 * A question that the learner answers by a rating (RateItems, rating_container); the generic
 * feedback (gfbi) and the rating's feedback show above the ratings.
 */
public class RatingPage extends FeedbackPage {

	/**
	 * The learner selects the rating; no other stays selected.
	 */
	public void selectItem(RateItem item) {
		FeedbackOption[] options = getStatements();
		for(int i = 0; i < options.length; i++) {
			options[i].setSelected(options[i] == item);
		}
	}
}
