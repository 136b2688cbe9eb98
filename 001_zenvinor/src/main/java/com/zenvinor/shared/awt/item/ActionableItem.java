package com.zenvinor.shared.awt.item;

import java.awt.Cursor;

/**
 * A button-like item that takes focus and shows its state: 0 normal, 1 highlighted (hover or
 * focus), 2 pressed, 3 disabled. Implemented by components, so the component methods here come
 * from java.awt.Component.
 */
public interface ActionableItem
{
	boolean isEnabled();

	void setEnabled(boolean enabled);

	boolean isVisible();

	void requestFocus();

	void setCursor(Cursor cursor);

	int getButtonState();

	/**
	 * Sets the state without repainting.
	 */
	void setButtonState(int state);

	/**
	 * Sets the state and repaints when it changed.
	 */
	void updateButtonState(int state);

	/**
	 * The tooltip shown while the pointer is over the item, or null.
	 */
	DisplayItem getTooltip();

	/**
	 * When set, the next focus the item takes passes without its own announcement (a page that
	 * announces itself gives it the focus).
	 */
	void setOverrideFocus(boolean overrideFocus);
}
