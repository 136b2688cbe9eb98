package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the course view's item at this behavior's code.
 */
public class ItemModeAction extends ItemBehavior
	implements ActionListener
{

	public void actionPerformed(ActionEvent actionevent)
	{
		courseView.selectItem(behaviorCode);
	}
}
