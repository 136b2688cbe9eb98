package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;

/**
 * An action of a step, one of the step item's own items: picking up (action pickup) or dropping
 * (action drop) the thing its name says, with a detail and a feedback.
 */
public class MatchingChoice {

	private CourseItemData data;

	public MatchingChoice(CourseItemData data) {
		this.data = data;
	}

	public boolean isPickup() {
		return "pickup".equals(data.getString("action"));
	}

	public boolean isDrop() {
		return "drop".equals(data.getString("action"));
	}

	/**
	 * The thing picked up or dropped: the name, else the text.
	 */
	public String getName() {
		return data.getName() != null ? data.getName() : getItemText();
	}

	public String getItemText() {
		String text = TextUtil.toPlainText(data.getString("value"));
		return text != null ? text : "";
	}

	public boolean hasDetail() {
		return data.getString("detail") != null;
	}

	public String getDetail() {
		return TextUtil.toPlainText(data.getString("detail"));
	}

	public boolean hasFeedback() {
		return data.getString("feedback") != null;
	}

	public String getFeedback() {
		return TextUtil.toPlainText(data.getString("feedback"));
	}
}
