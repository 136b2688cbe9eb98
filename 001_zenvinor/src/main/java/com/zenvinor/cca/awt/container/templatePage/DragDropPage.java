package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.PageItemAwt;

/**
 * A question whose items the learner drags onto their targets (drag_and_drop, activity_container);
 * its final answer (items of category final_answer) shows the items where they belong.
 */
public class DragDropPage extends FeedbackPage {

	public void showFinalAnswer() {
		PageItemAwt[] answer = getPageItemsByCategory("final_answer");
		for(int i = 0; i < answer.length; i++) {
			setItemsVisibility(answer[i], true);
		}
		validate();
	}
}
