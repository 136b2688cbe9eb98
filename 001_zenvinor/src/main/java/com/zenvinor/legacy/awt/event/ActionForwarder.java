/*
 * Relays each action event it receives, unchanged, to fireAction on the FocusableComponent given
 * at construction.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.FocusableComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionForwarder
	implements ActionListener
{

	public void actionPerformed(ActionEvent actionevent)
	{
		target.fireAction(actionevent);
	}

	public ActionForwarder(FocusableComponent focusablecomponent)
	{
		target = focusablecomponent;
	}

	private FocusableComponent target;
}
