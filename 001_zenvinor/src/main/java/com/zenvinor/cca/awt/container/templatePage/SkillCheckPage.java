package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.FeedbackOption;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.Behavior;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

import java.awt.Component;
import java.util.Vector;

/**
 * A skill check: the learner does its steps (items of category step, cont_skl) one after the
 * other below its text and prompt (cont_plain), and gets feedback on the answer. In mode 2 the
 * learner also chooses at each step, and the choice's feedback (the target of its clickOnShow
 * behaviour, in the choice_feedback item) shows.
 */
public class SkillCheckPage extends FeedbackPage {

	/**
	 * The page's steps in order.
	 */
	protected Vector steps = new Vector();

	/**
	 * The index in steps of the step the learner is at.
	 */
	protected int currentStep = 0;

	public void init(CourseInterface data) {
		super.init(data);
		steps = TrainingPage.stepsOf(this);
	}

	public Vector getSteps() {
		return steps;
	}

	/**
	 * Step mode moves the learner on: the next step shows.
	 */
	public void setStepMode(boolean stepMode) {
		if(stepMode) {
			currentStep = TrainingPage.showStep(this, steps, currentStep);
		}
	}

	/**
	 * All the steps are done: each shows.
	 */
	public void finishSteps() {
		while(currentStep < steps.size()) {
			currentStep = TrainingPage.showStep(this, steps, currentStep);
		}
	}

	/**
	 * The item that shows the feedback of a choice; null when the page has none.
	 */
	public Component getChoiceFeedbackItem() {
		PageItemAwt[] items = getPageItemsByCategory("choice_feedback");
		return items.length > 0 ? items[0] : null;
	}

	/**
	 * The option the learner chose; null before one is chosen.
	 */
	public Object getSelectedChoice() {
		FeedbackOption[] options = getStatements();
		for(int i = 0; i < options.length; i++) {
			if(options[i].isSelected()) {
				return options[i];
			}
		}
		return null;
	}

	/**
	 * Shows the feedback of the choice at the step: the target of its clickOnShow behaviour.
	 */
	public void showChoiceFeedback(Object choice, int step) {
		if(!(choice instanceof PageItemAwt)) {
			return;
		}
		PageItemAwt item = (PageItemAwt)choice;
		Behavior[] behaviors = item.getBehaviors();
		for(int i = 0; i < behaviors.length; i++) {
			if("clickOnShow".equals(behaviors[i].getEvent())) {
				fireBehaviorAction(item.getID(), behaviors[i].getTarget(), behaviors[i].getEvent());
			}
		}
	}

	/**
	 * Hides the feedback of the choices.
	 */
	public void clearChoiceFeedback() {
		hideAllClickonShow(null);
		Component item = getChoiceFeedbackItem();
		if(item != null) {
			item.setVisible(false);
		}
	}
}
