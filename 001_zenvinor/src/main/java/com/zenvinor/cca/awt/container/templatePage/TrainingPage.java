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
	 * In step mode the learner goes on to the next step: the step is shown and the page is at the
	 * one after it.
	 */
	public void setStepMode(boolean stepMode) {
		if(stepMode && currentStep < steps.size()) {
			setItemsVisibility((PageItemAwt)steps.elementAt(currentStep), true);
			currentStep++;
		}
	}

	/**
	 * Every step is done and shown.
	 */
	public void finishSteps() {
		while(currentStep < steps.size()) {
			setStepMode(true);
		}
	}
}
