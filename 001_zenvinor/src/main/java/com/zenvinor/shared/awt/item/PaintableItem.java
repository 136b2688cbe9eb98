package com.zenvinor.shared.awt.item;

import java.awt.Graphics;

/**
 * A component that can be painted at once into its own graphics, outside the normal repaint,
 * such as the busy image shown in a navigation bar.
 */
public interface PaintableItem
{
	Graphics getGraphics();

	void paint(Graphics g);

	/**
	 * A floating item keeps its own bounds when the container it is put in lays out its items.
	 */
	void setFloating(boolean floating);
}
