package com.zenvinor.shared.awt.event;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.item.ActionableItem;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Shows the state of a button as the user works it: 1 while the pointer is over it or it has
 * focus, 2 while it is pressed (mouse or activation key), 0 otherwise. The action itself is fired
 * by the component's own input handler. While a modal panel is up (modalPanelShown) only buttons that
 * override the modal state react. A disabled button keeps its state.
 */
public class ButtonListener
	extends HeaderEventAdapter
	implements FocusListener
{
	protected ActionableItem item;
	private boolean overrideModal = false;
	private boolean pressed = false;
	private boolean focused = false;

	protected void trace(String s)
	{
	}

	public void setOverrideModal(boolean overrideModal)
	{
		this.overrideModal = overrideModal;
	}

	/**
	 * Drops the button; the listener must be removed from it first.
	 */
	public void dispose()
	{
		item = null;
	}

	private boolean isActive()
	{
		return item != null && item.isEnabled()
			&& (!OffscreenImageContainer.modalPanelShown || overrideModal);
	}

	/**
	 * While painting is suppressed the state changes without a repaint.
	 */
	private void showState(int state)
	{
		if (OffscreenImageContainer.suppressPaint)
			item.setButtonState(state);
		else
			item.updateButtonState(state);
	}

	public void mouseEntered(MouseEvent e)
	{
		trace("mouseEntered");
		if (isActive())
			showState(pressed ? 2 : 1);
	}

	public void mouseExited(MouseEvent e)
	{
		trace("mouseExited");
		if (isActive())
			showState(focused ? 1 : 0);
	}

	public void mousePressed(MouseEvent e)
	{
		trace("mousePressed");
		if (isActive())
		{
			pressed = true;
			showState(2);
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		trace("mouseReleased");
		pressed = false;
		if (isActive())
			showState(1);
	}

	public void keyPressed(KeyEvent e)
	{
		trace("keyPressed");
		if (isActive() && ColorUtil.isActivationKey(e))
			showState(2);
	}

	public void keyReleased(KeyEvent e)
	{
		trace("keyReleased");
		if (isActive() && ColorUtil.isActivationKey(e))
			showState(1);
	}

	public void focusGained(FocusEvent e)
	{
		trace("focusGained");
		focused = true;
		if (isActive())
			showState(1);
	}

	public void focusLost(FocusEvent e)
	{
		trace("focusLost");
		focused = false;
		pressed = false;
		if (isActive())
			showState(0);
	}

	public ButtonListener(ActionableItem item)
	{
		this.item = item;
	}
}
