package com.zenvinor.cca.awt.item;

/**
 * An option of a feedback page that the learner selects (a choice, a statement, a rating). Its
 * isCorrect and score attributes say what selecting it is worth.
 */
public class FeedbackOption extends PageItemAwt {

	private boolean selected = false;

	public void setSelected(boolean selected) {
		this.selected = selected;
		repaint();
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The option's label attribute (A, B, ...) that names it; null when it has none.
	 */
	public String getLabel() {
		return getAttributes().getString("label");
	}
}
