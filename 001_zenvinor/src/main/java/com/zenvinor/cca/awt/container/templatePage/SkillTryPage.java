package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.io.courseinterface.CourseInterface;

/**
 * A skill try: the learner does the steps (items of category step) of a task, which show as the
 * try goes on, and gets feedback on them; while the learner reviews the course the try takes no
 * input.
 */
public class SkillTryPage extends FeedbackPage {

	public void init(CourseInterface data) {
		super.init(data);
		steps = stepsOf();
	}

	public boolean isSkillTryPage() {
		return true;
	}
}
