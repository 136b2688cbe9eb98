package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.io.courseinterface.CourseItemData;

import java.awt.event.FocusEvent;

/**
 * A rating option of a rating page (A to E) with its text: the learner selects one. Its text item
 * is made from its data and measures the option's text.
 */
public class RateItem extends FeedbackOption {

	private TextItem textItem = new TextItem();

	public void init(CourseItemData data) {
		super.init(data);
		textItem.init(data);
	}

	/**
	 * The item of the option's text.
	 */
	public TextPageItem getTextItem() {
		return textItem;
	}

	/**
	 * The option's width: its width attribute, else its width on the page.
	 */
	public int getItemWidth() {
		int width = getAttributes().getInt("width");
		return width > 0 ? width : getWidth();
	}

	/**
	 * The option gained or lost the keyboard focus; it is drawn afresh.
	 */
	public void focusChanged(boolean focused) {
		repaint();
	}

	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		focusChanged(e.getID() == FocusEvent.FOCUS_GAINED);
	}
}
