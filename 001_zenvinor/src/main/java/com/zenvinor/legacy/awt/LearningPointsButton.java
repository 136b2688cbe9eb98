/*
 * Toggle button that opens and closes the learning points panel over the navigation bar. The panel
 * is static, shared by every instance, created on first use and released in dispose. Turning it on
 * places the tick mark, marks the modal panel as shown and loads the current topic into the panel.
 * A click forwards itself through a UI-locking task, waits for the UI to become idle, and when
 * toggled on hands the focus back to the button after a short delay.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.lp.LearningPointsContainerFactory;
import com.zenvinor.legacy.awt.lp.LearningPointsDisplay;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ObjectFactory;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public class LearningPointsButton extends ToolboxButton
	implements ActionListener {

	/**
	 * Set by the constructor from the player's strings; being static, the last button built
	 * decides them for all instances.
	 */
	static String imageOnName = null;
	static String imageOffName = null;

	/**
	 * Built lazily by getLearningPoints; dispose throws it away so the next use builds a new one.
	 */
	protected static LearningPointsDisplay learningPointsPanel = null;
	protected static ObjectFactory objectLoader = null;
	protected FocusRequest focusRequest = null;
	NavigationState navigationState;

	public LearningPointsButton() {
	}

	public void dispose() {
		super.dispose();

		if (learningPointsPanel != null) {
			learningPointsPanel.dispose();
		}
		learningPointsPanel = null;

		if (objectLoader != null) {
			objectLoader.release();
			objectLoader = null;
		}

		if (focusRequest != null) {
			focusRequest.cancel();
			focusRequest = null;
		}
	}

	private void applyOffImage() {
		image = ImageLoader.loadImage(imageOffName);
	}

	private void applyOnImage() {
		image = ImageLoader.loadImage(imageOnName);
	}

	public void setFocused(boolean fg) {
		super.setFocused(fg);

		// An unfocused button shows the image named by M_LearningPointsButtonOn, a focused one the
		// image named by M_LearningPointsButtonOff.
		if (!fg) {
			applyOnImage();
		} else {
			applyOffImage();
		}
		repaintButton();
	}

	public void onSelectionChanged(boolean newState) {
		NavigationBarPanel navBarPanel =
			(NavigationBarPanel) NavigationBarSwitcher.getInstance().getActiveBar();

		PlayerController controller = PlayerController.getInstance();

		// Any navigation audio clip is stopped before the panel opens or closes.
		NavigationAudioController.stopClip();
		// Turning off clears modalPanelShown, removes the displayed container, takes focus back and
		// detaches the tick mark. Turning on does the reverse and loads the current topic.
		if (!newState) {
			/*
			 * dismiss learning points panel, return state to nav buttons
			 */
			OffscreenImageContainer.modalPanelShown = false;
			controller.setDisplayedContainer(null);
			requestFocus();
			navBarPanel.detachTickMark();
		} else {
			navBarPanel.placeTickMark(navBarPanel.getAccessPanel(), this);

			OffscreenImageContainer.modalPanelShown = true;

			Topic item = navigationState.getCurrentItem();
			// The page index is zero-based here; the panel gets it plus one, so the first page is
			// shown as 1.
			int pageNumber = navigationState.getCurrentPageIndex();

			LearningPointsDisplay display = getLearningPoints();

			display.setNavButton(this);

			boolean atEnd = controller.navigator.isFinished();
			boolean nextExists = controller.navigator.canContinue();
			// Only an unlocked topic is passed as available, and whether the course is finished
			// and whether the next page exists are read from the controller's navigator.
			display.load(item, !item.isLocked(), pageNumber + 1, atEnd, nextExists);

			/*
			 * hide buttons, show panel
			 */
			PlayerController.getInstance().setDisplayedContainer((Container) learningPointsPanel);
		}
	}

	public static LearningPointsDisplay getLearningPoints() {
		if (learningPointsPanel == null) {
			// The panel spans the full width of the content area, and its height comes from the
			// player's LearningPointsContainer height.
			learningPointsPanel = LearningPointsContainerFactory.getInstance().createContainer(true);

			Rectangle r = new Rectangle(0, 0,
				PlayerController.getInstance().content.getBounds().width,
				PlayerContext.getInstance().getHeight("LearningPointsContainer"));

			learningPointsPanel.setBounds(r);
			learningPointsPanel.layoutBounds(r);
			learningPointsPanel.enableModal(true);
		}

		// Runs on every call, so the panel's navigation is refreshed even when it already exists.
		learningPointsPanel.refreshNav();

		return learningPointsPanel;
	}

	// =============================
	// ActionListener implementation
	// =============================
	public void actionPerformed(ActionEvent ae) {
		getLearningPoints();

		if (!isToggled()) {
			// Clearing the override on both the button and the panel when toggled off lets modal
			// dialogs take over again.
			setOverrideModalDialog(false);
			learningPointsPanel.setOverrideModal(false);
		}

		if (OffscreenImageContainer.suppressPaint) {
			// A click arriving while painting is suppressed is dropped.
			return;
		}

		LockUiTask task = LockUiTask.lock(new ForwardClickTask(this), false);
		task.start();

		// The loop sleeps 100 ms per step and breaks once the counter reaches zero, which gives at
		// most 21 steps, about 2.1 seconds.
		int nStepTimeout = 20;

		// wait up to about two seconds for the UI to become idle
		while (OffscreenImageContainer.suppressPaint ||
			OffscreenImageContainer.uiLocked) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
			if (nStepTimeout-- <= 0) {
				break;
			}
		}

		if (isToggled()) {
			if (objectLoader == null) {
				objectLoader = new ObjectFactory();
			}

			focusRequest =
				(FocusRequest)
				objectLoader.create("com.zenvinor.legacy.awt.FocusRequest",
					"FocusRequest", 5);

			focusRequest.setTarget(this);
			// After 100 ms the focus returns to this button, but only if it is still showing;
			// dispose cancels a request that is still pending.
			focusRequest.setDelay(100L);
			focusRequest.clear();
			focusRequest.start();
		}
	}

	public LearningPointsButton(NavigationState ns) {
		super("LearningPointsButton");

		navigationState = ns;

		PlayerContext pc = PlayerContext.getInstance();
		imageOnName = pc.getString("M_LearningPointsButtonOn");
		pc = PlayerContext.getInstance();
		imageOffName = pc.getString("M_LearningPointsButtonOff");

		registerListener(this);

		setEnabled(false);
		// Starts unfocused, which also loads the first image, and disabled, with modal dialogs
		// overridden and Alt-style mnemonic L.
		setFocused(false);
		setOverrideModalDialog(true);

		setMnemonic(KeyEvent.VK_L, false, true, true);

		this.pageTitle = "Learning Points Button";
	}
}
