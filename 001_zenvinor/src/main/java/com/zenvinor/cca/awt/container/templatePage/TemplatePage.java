package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.shared.io.TextUtil;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * A page of a template that a kind of page fills (training pages, skill tries, ...): its steps,
 * the step the learner is at, and its labels.
 * <p>
 * A step shows sections of the page: its attributes section1, section2, ... name them by id, its
 * sections attribute counts them. The page's step button (the item whose behaviour is
 * clickOnCompleteSteps) has the page complete the steps for the learner.
 */
public class TemplatePage extends PageAwt {

	/**
	 * The behaviour of the step button.
	 */
	static final String COMPLETE_STEPS = "clickOnCompleteSteps";

	/**
	 * The page's step items in order; the kind of page fills it.
	 */
	protected Vector steps = new Vector();

	/**
	 * The index in steps of the step the learner is at.
	 */
	protected int currentStep = 0;

	/**
	 * True while the page completes the steps for the learner.
	 */
	protected boolean completingSteps = false;

	public Vector getSteps() {
		return steps;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	/**
	 * The page's items of category step in page order.
	 */
	protected Vector stepsOf() {
		Vector found = new Vector();
		PageItemAwt[] items = getPageItemsByCategory("step");
		for(int i = 0; i < items.length; i++) {
			found.addElement(items[i]);
		}
		return found;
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
		return item.getTitleText() != null ? item.getTitleText() : formatLabel(item.getText());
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

	/**
	 * The step button has the page complete the steps.
	 */
	public void fireBehaviorAction(String srcId, String targetId, String action) {
		if(COMPLETE_STEPS.equals(action)) {
			PageItemAwt source = getPageItemById(srcId);
			completeSteps(new ActionEvent(source != null ? (Object)source : this, ActionEvent.ACTION_PERFORMED, action));
			return;
		}
		super.fireBehaviorAction(srcId, targetId, action);
	}

	/**
	 * The page completes the current step and each one after it for the learner.
	 */
	protected void completeSteps(ActionEvent e) {
		prepareStepCompletion();
		if(currentStep < steps.size()) {
			do {
				completeStep();
			}
			while(advanceToNextStep());
		}
		completingSteps = false;
		refreshPage();
		resized();
	}

	/**
	 * The page is about to complete the steps.
	 */
	protected void prepareStepCompletion() {
		completingSteps = true;
	}

	/**
	 * The current step is completed for the learner: its sections show and take no input.
	 */
	protected void completeStep() {
		int sections = ((PageItemAwt)steps.elementAt(currentStep)).getAttributes().getInt("sections");
		for(int i = 0; i < sections; i++) {
			revealSection(i);
			setSectionEnabled(i, false);
		}
	}

	/**
	 * The learner goes on to the next step, which shows; false when the current step is the last.
	 */
	protected boolean advanceToNextStep() {
		if(currentStep + 1 >= steps.size()) {
			return false;
		}
		currentStep++;
		setItemsVisibility((PageItemAwt)steps.elementAt(currentStep), true);
		return true;
	}

	/**
	 * The item that shows the section (from 0) of the current step; null when there is none.
	 */
	private PageItemAwt getSection(int section) {
		if(currentStep < 0 || currentStep >= steps.size()) {
			return null;
		}
		PageItemAwt step = (PageItemAwt)steps.elementAt(currentStep);
		return getPageItemById(step.getAttributes().getString("section" + (section + 1)));
	}

	/**
	 * Shows the section (from 0) of the current step.
	 */
	public void revealSection(int section) {
		PageItemAwt item = getSection(section);
		if(item != null) {
			setItemsVisibility(item, true);
		}
	}

	/**
	 * Whether the section (from 0) of the current step takes the learner's input.
	 */
	public void setSectionEnabled(int section, boolean enabled) {
		PageItemAwt item = getSection(section);
		if(item != null) {
			item.setEnabled(enabled);
		}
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
