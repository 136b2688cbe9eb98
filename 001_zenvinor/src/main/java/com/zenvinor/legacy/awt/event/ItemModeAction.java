package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes this behavior's code to the course view as its mode.
 */
public class ItemModeAction extends ItemBehavior
	implements ActionListener
{

	public void actionPerformed(ActionEvent actionevent)
	{
		courseView.setMode(behaviorCode);
	}
}
