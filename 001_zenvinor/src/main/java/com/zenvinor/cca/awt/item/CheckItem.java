package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.player.NavigationManager;
import com.zenvinor.cca.player.PlayerSession;

/**
 * A navigation button of a page, told apart by its name: nextTopic, previousTopic or
 * returnToTopic. As its page is entered it is enabled as the navigation allows.
 */
public class CheckItem extends StateButtonItem {

	/**
	 * The button's text, as setTextAndRefresh last set it.
	 */
	protected String buttonLabel = "";

	public void setText(String text) {
		super.setText(text);
		buttonLabel = getText();
	}

	public boolean isNextTopic() {
		return "nextTopic".equals(getName());
	}

	public boolean isPreviousTopic() {
		return "previousTopic".equals(getName());
	}

	public boolean isReturnToTopic() {
		return "returnToTopic".equals(getName());
	}

	/**
	 * Next and previous are enabled as the session's navigation allows.
	 */
	public void onPageEntered() {
		NavigationManager navigation = PlayerSession.getCurrent() != null ? PlayerSession.getCurrent().getNavigationManager() : null;
		if(navigation != null && isNextTopic()) {
			setEnabled(navigation.isNextEnabled());
		}
		else if(navigation != null && isPreviousTopic()) {
			setEnabled(navigation.isPreviousEnabled());
		}
	}

	public void onPageLeft() {
		setButtonState(0);
	}
}
