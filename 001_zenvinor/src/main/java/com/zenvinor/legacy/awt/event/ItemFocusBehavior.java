/*
 * Drives a button item's visual state from focus, hover and activation keys. Focus or hover gives
 * state 1, an activation key held on the focused item gives state 2, and releasing the key returns
 * it to 1. Hover also sets the cursor, shows the tooltip and pulls focus to the item. The static
 * suppressPaint and uiLocked flags in OffscreenImageContainer decide whether each change goes
 * through updateButtonState, is set directly or is skipped.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.ButtonItem;
import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.awt.event.ButtonListener;
import com.zenvinor.shared.awt.item.ActionableItem;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class ItemFocusBehavior extends ButtonListener
	implements FocusListener, KeyboardHandler
{

	public void clear()
	{
		item = null;
	}

	public void focusLost(FocusEvent e)
	{
		trace("focusLost");
		// The item must be a ButtonItem, or this cast and the one in focusGained throw
		// ClassCastException; losing focus turns the focus highlight back on.
		super.focusLost(e);
		((ButtonItem)item).setFocusHighlightEnabled(true);
	}

	/**
	 * Does nothing while the item is disabled or uiLocked is set. If painting is suppressed or
	 * the button is already in state 2, the state goes through setButtonState instead of
	 * updateButtonState, and state 2 is kept.
	 */
	public void focusGained(FocusEvent focusevent)
	{
		trace("focusGained");
		if(!item.isEnabled() || com.zenvinor.shared.awt.OffscreenImageContainer.uiLocked);
		else
		if(((ButtonItem)item).isFocusHighlightEnabled())
		{
			boolean suppressHighlight = com.zenvinor.shared.awt.OffscreenImageContainer.suppressPaint || item.getButtonState() == 2;
			if(!suppressHighlight)
				item.updateButtonState(1);
			else
			if(item.getButtonState() != 2)
				item.setButtonState(1);
		}
	}

	public void keyReleased(KeyEvent keyevent)
	{
		trace("Key release");
		FocusableComponent focusablecomponent = FocusableComponent.getFocusedComponent();
		// Key events count only when the item itself is the focused FocusableComponent, so keys
		// pressed while another component has focus leave this button alone.
		if(!item.isEnabled() || com.zenvinor.shared.awt.OffscreenImageContainer.suppressPaint || focusablecomponent == null || !focusablecomponent.equals(item));
		else
		if(ColorUtil.isActivationKey(keyevent))
			item.updateButtonState(1);
	}

	public void keyPressed(KeyEvent keyevent)
	{
		trace("Key press");
		FocusableComponent focusablecomponent = FocusableComponent.getFocusedComponent();
		if(!item.isEnabled() || com.zenvinor.shared.awt.OffscreenImageContainer.suppressPaint || focusablecomponent == null || !focusablecomponent.equals(item));
		else
		if(ColorUtil.isActivationKey(keyevent))
			item.updateButtonState(2);
	}

	/**
	 * While painting is suppressed or uiLocked is set, an enabled item only gets state 1. Its
	 * cursor, tooltip and focus are left unchanged.
	 */
	public void mouseEntered(MouseEvent mouseevent)
	{
		trace("mouseEntered");
		if(com.zenvinor.shared.awt.OffscreenImageContainer.suppressPaint || com.zenvinor.shared.awt.OffscreenImageContainer.uiLocked || !item.isEnabled())
		{
			if(item.isEnabled())
				item.setButtonState(1);
		} else
		{
			item.updateButtonState(1);
			item.setCursor(Cursor.getPredefinedCursor(12));
			if(item.getTooltip() != null && !item.getTooltip().isVisible())
				item.getTooltip().setVisible(true);
			// Before the item takes focus, the player's container is asked for focus when the
			// current page is complete, the mode is 0, the active page is visible and interactive,
			// and nothing is focused yet.
			Page activepage = NavigationState.getInstance().getActivePage();
			if(NavigationState.getInstance().isCurrentPageComplete() && NavigationState.getInstance().getCurrentMode() == 0 && activepage.isVisible() && activepage.isInteractive() && FocusableComponent.getFocusedComponent() == null)
				PlayerContext.getInstance().getContainer().requestFocus();
			item.requestFocus();
		}
	}

	public ItemFocusBehavior(ActionableItem actionableitem)
	{
		super(actionableitem);
	}
}
