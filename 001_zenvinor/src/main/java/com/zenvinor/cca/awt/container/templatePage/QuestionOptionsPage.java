package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.HotspotItem;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.Behavior;

import java.util.Vector;

/**
 * A question whose options are areas of a graphic (HotspotItems, cont_gr). Picking one shows its
 * feedback (the target of its clickOnShow behaviour) with the page's generic feedback of the
 * layout mode: 0 incorrect, the last of its partial levels (feedback_partial items) correct, those
 * between partly correct.
 */
public class QuestionOptionsPage extends FeedbackPage {

	private int layoutMode = 0;
	private PageItemAwt feedbackItem = null;

	/**
	 * The options in page order.
	 */
	private HotspotItem[] getOptions() {
		Vector found = new Vector();
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			if(items.elementAt(i) instanceof HotspotItem) {
				found.addElement(items.elementAt(i));
			}
		}
		HotspotItem[] options = new HotspotItem[found.size()];
		found.copyInto(options);
		return options;
	}

	public int getOptionCount() {
		return getOptions().length;
	}

	public int getPartialCount() {
		return getPageItemsByCategory("feedback_partial").length;
	}

	/**
	 * The try the learner is at, from 0.
	 */
	public void setIndex(int index) {
		setAttempt(index);
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	/**
	 * Picks the option of the number, from 1.
	 */
	public void selectOption(int option) {
		HotspotItem[] options = getOptions();
		if(option >= 1 && option <= options.length) {
			showOption(options[option - 1]);
		}
	}

	/**
	 * Shows the feedback of the option: the target of its clickOnShow behaviour.
	 */
	public void showOption(HotspotItem option) {
		Behavior[] behaviors = option.getBehaviors();
		for(int i = 0; i < behaviors.length; i++) {
			if("clickOnShow".equals(behaviors[i].getEvent())) {
				fireBehaviorAction(option.getID(), behaviors[i].getTarget(), behaviors[i].getEvent());
				feedbackItem = getPageItemById(behaviors[i].getTarget());
			}
		}
	}

	/**
	 * The feedback of the option picked last; null before one is picked.
	 */
	public PageItemAwt getFeedbackItem() {
		return feedbackItem;
	}

	/**
	 * Shows the generic feedback of the layout mode and lays the page out again.
	 */
	public void recalcLayout() {
		boolean correct = layoutMode > 0 && layoutMode >= getPartialCount() - 1;
		setCorrect(correct);
		setPartial(layoutMode > 0 && !correct);
		setFeedbackVisible(true);
		validate();
	}
}
