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
public class SkillCheckPage extends SkillTryPage {

	/**
	 * The learner's tries at the current step.
	 */
	protected int attemptCount = 0;

	/**
	 * Every step shows.
	 */
	protected boolean allItemsRevealed = false;

	/**
	 * The step button; null when the page has none.
	 */
	protected Component stepButton = null;

	public void init(CourseInterface data) {
		super.init(data);
		Vector items = getPageItems();
		for(int i = 0; i < items.size() && stepButton == null; i++) {
			Behavior[] behaviors = ((PageItemAwt)items.elementAt(i)).getBehaviors();
			for(int j = 0; j < behaviors.length; j++) {
				if(COMPLETE_STEPS.equals(behaviors[j].getEvent())) {
					stepButton = (Component)items.elementAt(i);
				}
			}
		}
	}

	/**
	 * A new try starts the steps over.
	 */
	public void setupPage(boolean initializeVisibility) {
		if(initializeVisibility) {
			currentStep = 0;
			attemptCount = 0;
			completingSteps = false;
			allItemsRevealed = false;
		}
		super.setupPage(initializeVisibility);
	}

	/**
	 * The page is about to complete the steps: the learner's tries start over, the step button
	 * takes no more input.
	 */
	protected void prepareStepCompletion() {
		super.prepareStepCompletion();
		attemptCount = 0;
		setStepControlsEnabled(false);
		resetStepDisplay();
	}

	/**
	 * The learner's response to the completed step takes no input either.
	 */
	protected void completeStep() {
		super.completeStep();
		setResponseEnabled(false);
	}

	protected boolean advanceToNextStep() {
		boolean advanced = super.advanceToNextStep();
		if(advanced) {
			attemptCount = 0;
		}
		return advanced;
	}

	/**
	 * The steps show without the feedback of the learner's choices.
	 */
	protected void resetStepDisplay() {
		clearChoiceFeedback();
	}

	/**
	 * Whether the learner's response (the page's options) takes input.
	 */
	public void setResponseEnabled(boolean enabled) {
		FeedbackOption[] options = getStatements();
		for(int i = 0; i < options.length; i++) {
			options[i].setEnabled(enabled);
		}
	}

	/**
	 * Whether the step button takes input.
	 */
	public void setStepControlsEnabled(boolean enabled) {
		if(stepButton != null) {
			stepButton.setEnabled(enabled);
		}
	}

	/**
	 * The steps stand as far as the learner has gone: those up to the current one show, the later
	 * ones are hidden.
	 */
	public void arrangeItems() {
		for(int i = 0; i < steps.size(); i++) {
			PageItemAwt step = (PageItemAwt)steps.elementAt(i);
			if(step.isVisible() != (i <= currentStep)) {
				setItemsVisibility(step, i <= currentStep);
			}
		}
		validate();
	}

	/**
	 * The box of the steps is laid out anew, as steps show.
	 */
	public void updateStepLayout() {
		if(steps.size() > 0) {
			((Component)steps.elementAt(0)).getParent().invalidate();
		}
		validate();
	}

	/**
	 * The page was shown before: the item the learner left it in gets the focus back.
	 */
	public boolean isRestoringFocus() {
		return lastFocusedItem != null;
	}

	/**
	 * The current step when it shows and takes the focus; null otherwise.
	 */
	public Component getStepFocusItem() {
		if(currentStep >= steps.size()) {
			return null;
		}
		Component step = (Component)steps.elementAt(currentStep);
		return step.isVisible() && step.isFocusable() ? step : null;
	}

	/**
	 * While the page completes the steps it is drawn once, at the end.
	 */
	protected void refreshPage() {
		if(!completingSteps) {
			super.refreshPage();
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
