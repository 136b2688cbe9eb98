/*
 * Describes what ComponentMouseHandler needs from a component: accepting key, mouse and motion
 * listeners, taking focus, hit-testing a point, reporting visible and enabled state, and receiving
 * a fired action.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface ActionComponent
{

	public abstract void addKeyListener(KeyListener keylistener);

	public abstract void addMouseMotionListener(MouseMotionListener mousemotionlistener);

	public abstract void addMouseListener(MouseListener mouselistener);

	public abstract void requestFocus();

	public abstract boolean contains(Point point);

	public abstract boolean isVisible();

	public abstract boolean isEnabled();

	public abstract void fireAction(ActionEvent actionevent);
}
