package com.zenvinor.cca.awt.item;

/**
 * An option of a multiple choice question, a radio: selecting it unselects the other options
 * beside it. Its response value is 1 when its isCorrect attribute says it is the answer. Once
 * the answer is shown (answered), the option is locked.
 */
public class ChoiceItem extends CheckItemBase {

	protected boolean answered = false;

	/**
	 * Whether the learner's choice was right, as the answer shown says.
	 */
	protected boolean correct = false;

	public ChoiceItem() {
		radio = true;
	}

	/**
	 * Whether the learner can no longer change the option: its answer is shown, or it is disabled.
	 */
	public static boolean isLocked(ChoiceItem item) {
		return item.answered || !item.isEnabled();
	}

	/**
	 * 1 for the option that is the answer (its isCorrect attribute), else 0.
	 */
	public int getResponseValue() {
		return getAttributes().getBoolean("isCorrect") ? 1 : 0;
	}

	public boolean isShowingAnswers() {
		return answered;
	}

	public boolean isHighlighted() {
		return buttonState == 1;
	}

	/**
	 * Whether the learner may go back to the option once its answer is shown: in review mode.
	 */
	public boolean isReviewable() {
		return getParentPage() != null && getParentPage().isReviewMode();
	}

	public void buttonClicked() {
		if(!isLocked(this)) {
			super.buttonClicked();
		}
	}

	public void freePageResources() {
		super.freePageResources();
		answered = false;
		correct = false;
	}
}
