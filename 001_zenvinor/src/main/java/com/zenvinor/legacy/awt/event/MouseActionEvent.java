/*
 * An ActionEvent that also carries the MouseEvent behind it, so listeners of
 * ComponentMouseHandler's mouse actions can read pointer details.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

public class MouseActionEvent extends ActionEvent
{

	public MouseEvent getMouseEvent()
	{
		return mouseEvent;
	}

	public MouseActionEvent(Object obj, int i, String s, int j, MouseEvent mouseevent)
	{
		super(obj, i, s, j);
		mouseEvent = mouseevent;
	}

	private MouseEvent mouseEvent;
}
