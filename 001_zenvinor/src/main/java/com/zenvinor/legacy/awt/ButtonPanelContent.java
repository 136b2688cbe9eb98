/*
 * Content area that keeps one toolbar button panel as its first child and hands that panel to the
 * controller's toolbar manager. onShow builds the flash-function panel when flash and toolbar mode
 * are both on, and onHide builds the UAE panel in toolbar mode. Each panel is configured once and
 * cached in a field, so later calls only reattach it. release disposes both cached panels before
 * the superclass release.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.event.KeyEvent;

public class ButtonPanelContent extends GeneralContent {
	
	/**
	 * Both panels are null until first built and again after release.
	 */
	protected AbstractItemPanel uaeButtonPanel;
	protected AbstractItemPanel flashButtonPanel;
	
	/**
	 * Nulling the fields after dispose makes a later onShow or onHide build fresh panels instead
	 * of reattaching disposed ones.
	 */
	public void release() {

		if (flashButtonPanel != null) {
			flashButtonPanel.dispose();
			flashButtonPanel = null;
		}
		
		if (uaeButtonPanel != null) {
			uaeButtonPanel.dispose();
			uaeButtonPanel = null;
		}

		super.release();
	}
	
	/**
	 * Clears the manager's items and removes whatever panel it holds from this container before
	 * inserting the new one at index 0, so only one toolbar panel is a child at a time; the
	 * manager is then pointed at the new panel.
	 */
	private  void addButtonPanel(AbstractItemPanel panel) {
		super.controller.getToolbarManager().clearItems();
		if (super.controller.getToolbarManager().getToolbarPanel() != null) {
			this.remove((Component) super.controller.getToolbarManager().getToolbarPanel());
		}
		this.add(panel, 0);
		super.controller.getToolbarManager().setToolbarPanel(panel);		
	}
	
	/**
	 * Detaches the manager's panel from this container but leaves the manager's reference to it in
	 * place.
	 */
	private  void removeButtonPanel() {
		if (super.controller.getToolbarManager().getToolbarPanel() != null) {
			this.remove((Component) super.controller.getToolbarManager().getToolbarPanel());
		}
	}
 	
	public void onShow()
	{
		if (Settings.isFlashEnabled()) {
			// Toolbar mode is needed only to build the panel; an already built panel is reattached
			// whenever flash is on, even outside toolbar mode.
			if (Settings.getInstance().isToolbarMode() && flashButtonPanel == null) {
				flashButtonPanel = (AbstractItemPanel) super.controller.getToolbarManager().createRenderer();
				addButtonPanel(flashButtonPanel);
				// The caption is set after the panel is attached; the items below are then
				// replaced in place, and the keyboard item is inserted rather than replaced.
				this.flashButtonPanel
						.setCaption("assets/html/e3flashfunctions.htm?x-e3function=");

				this.flashButtonPanel.replaceItem("hint", "HintButton", "hint", false, KeyEvent.VK_N);
				this.flashButtonPanel.replaceItem("task", "TaskButton", "task", false, KeyEvent.VK_A);
				this.flashButtonPanel.replaceItem("steps", "StepsButton", "steps", false, KeyEvent.VK_S); 
				this.flashButtonPanel.replaceItem("tryagain", "TryAgainButton", "tryagain", false, KeyEvent.VK_Y); 
				this.flashButtonPanel.replaceItem("done", "DoneButton", "done", false, KeyEvent.VK_D);
				this.flashButtonPanel.replaceItem("showme", "ShowMeButton", "showme", false, KeyEvent.VK_W); 
				this.flashButtonPanel.replaceItem("skip", "SkipButton", "skip", false, KeyEvent.VK_K); 
				this.flashButtonPanel.insertItem("keyboard", "KybdAltButton", "keyboard", false, KeyEvent.VK_U);
			
			} else if (flashButtonPanel != null) {
			    addButtonPanel(flashButtonPanel);
			}
		}
		else {
			// With flash off, the toolbar panel is taken out of this container instead.
			removeButtonPanel();
		}
	}

	public void onHide() {
		// As in onShow, toolbar mode gates only the first build; a cached UAE panel is reattached
		// regardless of mode.
		if (Settings.getInstance().isToolbarMode() && uaeButtonPanel == null) {
			uaeButtonPanel = (AbstractItemPanel) super.controller
				.getToolbarManager().createDefaultRenderer();
			this.addButtonPanel(uaeButtonPanel);
			this.uaeButtonPanel.setCaption("uae/uaeupapi.html?x-FUNT=");
			// Unlike the flash items, each UAE item passes null in the third argument.
			this.uaeButtonPanel.replaceItem( "UAE_Review Test",   "UaeReviewTestButton", null, false, KeyEvent.VK_R); 
			this.uaeButtonPanel.replaceItem( "UAE_Take Incomplete Failed Parts", "UaeTakeIncompleteFailedPartsButton", null, false,	KeyEvent.VK_I);
			this.uaeButtonPanel.replaceItem( "UAE_Previous",      "UaePreviousButton",          null, false,	KeyEvent.VK_B);
			this.uaeButtonPanel.replaceItem( "UAE_Next",          "UaeNextButton",              null, false,	KeyEvent.VK_V);
			this.uaeButtonPanel.replaceItem( "UAE_Mark For Review",	  "UaeMarkForReviewButton",     null, false,	KeyEvent.VK_M);
			this.uaeButtonPanel.replaceItem( "UAE_Done",          "UaeDoneButton",              null, false,	KeyEvent.VK_Z);
			this.uaeButtonPanel.replaceItem( "UAE_Status",        "UaeStatusButton",            null, false,	KeyEvent.VK_S);
			this.uaeButtonPanel.replaceItem( "UAE_Close Status",  "UaeCloseStatusButton",       null, false,	KeyEvent.VK_Q);
			this.uaeButtonPanel.replaceItem( "UAE_Start",         "UaeStartButton",             null, false,	KeyEvent.VK_T);
			this.uaeButtonPanel.replaceItem( "UAE_End",           "UaeEndButton",               null, false, KeyEvent.VK_X);
		} else if (uaeButtonPanel != null)
			this.addButtonPanel(uaeButtonPanel);

	}
	
}
