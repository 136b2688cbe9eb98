package com.zenvinor.shared.awt.item;

/**
 * An item that is shown and hidden on its own, such as a tooltip.
 */
public interface DisplayItem
{
	boolean isVisible();

	void setVisible(boolean visible);
}
