package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

import java.util.Vector;

/**
 * A try-it page: its text and prompt (cont_tryit) above the steps (items of category step,
 * cont_steps) that the learner does one after the other.
 */
public class TrainingPage extends TemplatePage {

	public void init(CourseInterface data) {
		super.init(data);
		steps = stepsOf(this);
	}

	/**
	 * The page's items of category step in page order.
	 */
	static Vector stepsOf(PageAwt page) {
		Vector steps = new Vector();
		PageItemAwt[] items = page.getPageItemsByCategory("step");
		for(int i = 0; i < items.length; i++) {
			steps.addElement(items[i]);
		}
		return steps;
	}

	/**
	 * Shows the page's step at the index; the index of the step after it.
	 */
	static int showStep(PageAwt page, Vector steps, int step) {
		if(step >= steps.size()) {
			return step;
		}
		page.setItemsVisibility((PageItemAwt)steps.elementAt(step), true);
		return step + 1;
	}

	/**
	 * In step mode the learner goes on to the next step: the step is shown and the page is at the
	 * one after it.
	 */
	public void setStepMode(boolean stepMode) {
		if(stepMode) {
			currentStep = showStep(this, steps, currentStep);
		}
	}

	/**
	 * Every step is done and shown.
	 */
	public void finishSteps() {
		while(currentStep < steps.size()) {
			currentStep = showStep(this, steps, currentStep);
		}
	}
}
