package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.DragManager;
import com.zenvinor.cca.io.courseinterface.CourseItemData;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;

/**
 * An option of a question that the learner picks by clicking an area of a graphic; its click
 * behaviours show what picking it gives. Its isCorrect attribute says whether it is right, its
 * value is its text and alttextValue its alternative text (useValueText: the value stands for
 * it instead).
 * <p>
 * On a skill try a hotspot may be carried (dragSource): the learner picks it up and drops it on a
 * hotspot that takes it (dragTarget), which then shows the value of what was dropped. A hotspot
 * shows itself highlighted while it has the focus (setHasFocus); its answer shows while the page
 * is reviewed.
 */
public class HotspotItem extends DragDropItem {

	/**
	 * Whether the value is the hotspot's text, rather than its alternative text.
	 */
	protected boolean useValueText = false;

	/**
	 * Set once the hotspot shows the value of an item dropped on it.
	 */
	protected boolean valueShown = false;

	private boolean focusShown = false;

	public void init(CourseItemData data) {
		super.init(data);
		useValueText = getAttributes().getBoolean("useValueText");
	}

	public boolean isHotspotItem() {
		return true;
	}

	public boolean isCorrect() {
		return getAttributes().getBoolean("isCorrect");
	}

	/**
	 * The option's text; null when it has none.
	 */
	public String getOptionText() {
		return getAttributes().getString("value");
	}

	/**
	 * The alternative text of the area; null when it has none.
	 */
	public String getAltText() {
		return getAttributes().getString("alttextValue");
	}

	/**
	 * The hotspot's data, as init received it.
	 */
	public CourseItemData getData() {
		return itemData;
	}

	public boolean isDragSourceItem() {
		return getAttributes().getBoolean("dragSource");
	}

	public boolean isDragTargetItem() {
		return getAttributes().getBoolean("dragTarget");
	}

	/**
	 * Whether the hotspot shows the value of an item dropped on it.
	 */
	public static boolean isValueShown(HotspotItem item) {
		return item.valueShown;
	}

	public boolean isHighlighted() {
		return focusShown;
	}

	/**
	 * Whether the hotspot shows its answer: while its page is reviewed.
	 */
	public boolean isAnswerShown() {
		return getParentPage() != null && getParentPage().isReviewMode();
	}

	/**
	 * Shows the hotspot highlighted as the one the learner is on, or not.
	 */
	public void setHasFocus(boolean hasFocus) {
		focusShown = hasFocus;
		repaint();
	}

	/**
	 * The hotspot gained or lost the keyboard focus.
	 */
	public void onFocusChanged(boolean hasFocus) {
	}

	/**
	 * A hotspot that may be carried is picked up.
	 */
	public void onPickup(InputEvent e) {
		if(isDragSourceItem() && isEnabled()) {
			DragManager.getInstance().startDrag(this);
		}
	}

	/**
	 * A hotspot that takes what is carried shows its value; the drag ends.
	 */
	public void onDrop(InputEvent e) {
		DragDropItem carried = DragManager.getInstance().getDraggedItem();
		if(isDragTargetItem() && carried != null && carried != this) {
			setText(carried.getText());
			valueShown = true;
		}
		super.onDrop(e);
	}

	/**
	 * The area lies over its graphic: its frame and text show only while it is highlighted or
	 * carried, or shows a value dropped on it.
	 */
	public void paint(Graphics g) {
		if(valueShown || focusShown || DragManager.getInstance().getDraggedItem() == this) {
			super.paint(g);
		}
	}

	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		setHasFocus(e.getID() == FocusEvent.FOCUS_GAINED);
		onFocusChanged(e.getID() == FocusEvent.FOCUS_GAINED);
	}
}
