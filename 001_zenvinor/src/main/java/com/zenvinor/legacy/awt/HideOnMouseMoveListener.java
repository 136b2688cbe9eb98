package com.zenvinor.legacy.awt;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Hides the animated next button when the mouse moves.
 */
class HideOnMouseMoveListener extends MouseMotionAdapter
{
	private final AnimatedNextButtonItem item;
	HideOnMouseMoveListener(AnimatedNextButtonItem item)
	{
		this.item = item;
	}
	public void mouseMoved(MouseEvent me)
	{
		// Any movement hides it; drags go to mouseDragged and do not.
		item.setVisible(false);
	}
}
