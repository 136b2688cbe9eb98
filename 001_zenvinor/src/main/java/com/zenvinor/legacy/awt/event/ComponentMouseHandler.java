/*
 * Tracks pointer and press state for one ActionComponent and turns either a completed press and
 * release or an activation key release into a fired action. attach registers a single handler as
 * the component's mouse, motion and key listener. The pressed and pointerInside fields carry state
 * from the press to the release. Every fired action first refreshes the idle timers in
 * OffscreenImageContainer, whose static uiLocked and modalPanelShown flags also gate the input.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.ChildItem;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Turns mouse clicks and activation keys into action events on an ActionComponent. A mouse action
 * fires only when both the press and the release land inside an enabled component. clickOverride
 * lets input through while modalPanelShown is set.
 */
public class ComponentMouseHandler
	implements MouseMotionListener, MouseListener, KeyListener
{

	public void clear()
	{
		component = null;
	}

	private void trace(String s)
	{
	}

	/**
	 * Idle timers are refreshed before every fired action.
	 */
	private void fireMouseAction(MouseEvent mouseevent)
	{
		OffscreenImageContainer.updateIdleTimers();
		component.fireAction(new MouseActionEvent(component, ActionEvent.ACTION_PERFORMED, "", 0, mouseevent));
	}

	private void fireAction()
	{
		OffscreenImageContainer.updateIdleTimers();
		ActionEvent actionevent = new ActionEvent(component, ActionEvent.ACTION_PERFORMED, "");
		component.fireAction(actionevent);
	}

	public void mouseMoved(MouseEvent mouseevent)
	{
	}

	public void mouseDragged(MouseEvent mouseevent)
	{
		// Dragging out of the component clears pointerInside, so a press that moves out and is
		// released there fires nothing; dragging back in sets it again.
		boolean flag = component.contains(mouseevent.getPoint());
		if(pointerInside != flag)
			pointerInside = flag;
		trace("mouseDragged");
	}

	public void mouseReleased(MouseEvent mouseevent)
	{
		// uiLocked is checked here but not in mousePressed, so a press can still set pressed while
		// locked, yet the release fires nothing.
		if(component.isEnabled() && pointerInside && pressed && !OffscreenImageContainer.uiLocked && (!OffscreenImageContainer.modalPanelShown || clickOverride))
			fireMouseAction(mouseevent);
		// pressed is cleared on every release, whether or not an action fired, so each action
		// needs a fresh press.
		pressed = false;
		trace("mouseReleased");
	}

	public void mousePressed(MouseEvent mouseevent)
	{
		if(component.isEnabled() && (!OffscreenImageContainer.modalPanelShown || clickOverride))
		{
			component.requestFocus();
			pressed = true;
		}
		trace("mousePressed");
	}

	public void mouseExited(MouseEvent mouseevent)
	{
		pointerInside = false;
		trace("mouseExited");
	}

	public void mouseEntered(MouseEvent mouseevent)
	{
		pointerInside = true;
		// Hovering takes focus only when the component is not a ChildItem, or is a ChildItem that
		// reports itself unavailable.
		if(component.isEnabled() && (!(component instanceof ChildItem) || !((ChildItem)component).isAvailable()) && !OffscreenImageContainer.uiLocked && (!OffscreenImageContainer.modalPanelShown || clickOverride))
			component.requestFocus();
		trace("mouseEntered");
	}

	public void mouseClicked(MouseEvent mouseevent)
	{
	}

	public void keyTyped(KeyEvent keyevent)
	{
	}

	public void keyReleased(KeyEvent keyevent)
	{
		// Key activation ignores uiLocked and the pointer position, and it sends a plain
		// ActionEvent rather than a MouseActionEvent.
		if(!component.isVisible() || !component.isEnabled())
			return;
		if(ColorUtil.isActivationKey(keyevent) && (!OffscreenImageContainer.modalPanelShown || clickOverride))
			fireAction();
	}

	public void keyPressed(KeyEvent keyevent)
	{
	}

	public void setClickOverride(boolean flag)
	{
		clickOverride = flag;
	}

	public ComponentMouseHandler(ActionComponent actioncomponent)
	{
		pointerInside = false;
		clickOverride = false;
		component = actioncomponent;
	}

	public static ComponentMouseHandler attach(ActionComponent actioncomponent)
	{
		ComponentMouseHandler componentmousehandler = new ComponentMouseHandler(actioncomponent);
		actioncomponent.addMouseListener(componentmousehandler);
		actioncomponent.addMouseMotionListener(componentmousehandler);
		actioncomponent.addKeyListener(componentmousehandler);
		return componentmousehandler;
	}

	private boolean pointerInside;
	private boolean clickOverride;
	private boolean pressed = false;
	private ActionComponent component;
}
