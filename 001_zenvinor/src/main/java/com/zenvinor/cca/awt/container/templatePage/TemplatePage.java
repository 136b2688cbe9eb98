package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.shared.io.TextUtil;

import java.util.Vector;

/**
 * A page of a template that a kind of page fills (training pages, skill tries, ...): its steps,
 * the step the learner is at, and its labels.
 */
public class TemplatePage extends PageAwt {

	/**
	 * The page's step items in order; the kind of page fills it.
	 */
	protected Vector steps = new Vector();

	/**
	 * The index in steps of the step the learner is at.
	 */
	protected int currentStep = 0;

	public Vector getSteps() {
		return steps;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	/**
	 * The title of the step at the index: its title attribute, else its text; "" when there is no
	 * such step.
	 */
	public String getStepTitle(int step) {
		if(step < 0 || step >= steps.size()) {
			return "";
		}
		PageItemAwt item = (PageItemAwt)steps.elementAt(step);
		return item.getTitleText() != null ? item.getTitleText() : item.getAccessibleText();
	}

	/**
	 * The page's items.
	 */
	public Vector getItems() {
		return getPageItems();
	}

	/**
	 * A label as it is read: the text without markup; "" for none.
	 */
	public String formatLabel(Object label) {
		String text = label != null ? TextUtil.toPlainText(label.toString()) : null;
		return text != null ? text : "";
	}

	/**
	 * A skill try takes no input while the learner reviews the course.
	 */
	public boolean isSkillTryDisabled() {
		return isReviewMode();
	}
}
