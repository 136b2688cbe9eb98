package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.io.courseinterface.CourseInterface;

/**
 * A try-it page: its text and prompt (cont_tryit) above the steps (items of category step,
 * cont_steps) that the learner does one after the other.
 */
public class TrainingPage extends TemplatePage {

	public void init(CourseInterface data) {
		super.init(data);
		steps = stepsOf();
	}

	/**
	 * The page set up anew starts the steps over.
	 */
	public void setupPage(boolean initializeVisibility) {
		if(initializeVisibility) {
			resetState();
		}
		super.setupPage(initializeVisibility);
	}

	/**
	 * The learner starts the steps over: at the first, none completing.
	 */
	public void resetState() {
		currentStep = 0;
		completingSteps = false;
	}
}
