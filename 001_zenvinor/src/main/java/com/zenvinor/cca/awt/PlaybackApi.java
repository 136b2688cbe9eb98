package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.player.PlayerSession;
import com.zenvinor.shared.awt.item.ActionableItem;

import java.awt.Component;
import java.awt.Container;

/**
 * What the pages may ask of the playback: the player's control bar (the toolbar the player put in
 * the session's navigation) and the item in use, its buttons set again, the focus put back on the
 * shown page.
 */
public class PlaybackApi {

	private static PlaybackApi instance = null;

	public static synchronized PlaybackApi getInstance() {
		if(instance == null) {
			instance = new PlaybackApi();
		}
		return instance;
	}

	public ControlBar getControlBar() {
		return new ControlBar();
	}

	public Player getPlayer() {
		return new Player();
	}

	/**
	 * Sets the Next, Back and toolbar buttons again for the shown page.
	 */
	public void refreshControls() {
		PageAwt page = getShownPage();
		if(page != null) {
			page.setNavButtons();
			page.setToolbarButtons();
		}
	}

	/**
	 * Gives the focus to the first item of the shown page that the learner can reach.
	 */
	public void resetFocus() {
		PageAwt page = getShownPage();
		Component item = page != null ? page.getFirstInteractiveItem(page) : null;
		if(item != null) {
			item.requestFocus();
		}
	}

	private static PageAwt getShownPage() {
		PlayerSession session = PlayerSession.getCurrent();
		return session != null ? session.getCurrentPage() : null;
	}

	/**
	 * The player's control bar.
	 */
	public static class ControlBar {

		/**
		 * The button of the control bar: the toolbar itself or the first of its items that is a
		 * button; null while the player has put no toolbar there.
		 */
		public ActionableItem getActionItem() {
			PlayerSession session = PlayerSession.getCurrent();
			return session != null ? findButton(session.getNavigationManager().getToolbarHolder().getItem()) : null;
		}

		private static ActionableItem findButton(Component c) {
			if(c instanceof ActionableItem) {
				return (ActionableItem)c;
			}
			if(c instanceof Container) {
				Component[] children = ((Container)c).getComponents();
				for(int i = 0; i < children.length; i++) {
					ActionableItem button = findButton(children[i]);
					if(button != null) {
						return button;
					}
				}
			}
			return null;
		}
	}

	/**
	 * The player as the pages see it.
	 */
	public static class Player {

		/**
		 * The item in use: the page item that has the focus, when it is a button; else null.
		 */
		public ActionableItem getActiveItem() {
			Object item = PageItemAwt.getCurrentlyFocusedItem();
			return item instanceof ActionableItem ? (ActionableItem)item : null;
		}
	}
}
