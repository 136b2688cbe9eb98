package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.io.courseinterface.CourseItemData;

/**
 * The check box of a question: checked or not, it is right when it agrees with its isCorrect
 * attribute. A radio attribute makes it a radio. In answer mode the box shows the answer
 * (answerState) marked, and the learner's check no longer changes.
 */
public class CheckBoxItem extends CheckItemBase {

	protected boolean answerMode = false;

	protected boolean answerState = false;

	public void init(CourseItemData data) {
		super.init(data);
		radio = getAttributes().getBoolean("radio");
	}

	/**
	 * 1 when the learner's check agrees with the box's isCorrect attribute, else 0.
	 */
	public int getCorrectness() {
		return isChecked() == getAttributes().getBoolean("isCorrect") ? 1 : 0;
	}

	/**
	 * Whether the box is marked with the answer.
	 */
	public boolean isMarked() {
		return answerMode;
	}

	/**
	 * Whether the learner can still check the box.
	 */
	public boolean isSelectable() {
		return isEnabled() && !answerMode;
	}

	public void buttonClicked() {
		if(isSelectable()) {
			super.buttonClicked();
		}
	}

	protected boolean isCheckShown() {
		return answerMode ? answerState : isChecked();
	}

	public void freePageResources() {
		super.freePageResources();
		answerMode = false;
	}
}
