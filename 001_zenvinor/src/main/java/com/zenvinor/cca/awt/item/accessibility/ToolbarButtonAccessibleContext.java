package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class ToolbarButtonAccessibleContext extends Component.AccessibleAWTComponent {
	private final NavigationButtonAccessible owner;

	public ToolbarButtonAccessibleContext(NavigationButtonAccessible paramNavigationButtonAccessible) {
		paramNavigationButtonAccessible.super();
		this.owner = paramNavigationButtonAccessible;
	}

	public AccessibleRole getAccessibleRole() {
		int i;
		// Any exception while walking from player to current page falls back to PUSH_BUTTON.
		try {
			i = ((CoursePlayer) PlayerContext.getPlayer()).getDirector().getCurrentTopic().getCurrentPage().getPageType();
		} catch (Exception localException) {
			return AccessibleRole.PUSH_BUTTON;
		}
		// In accessible screen-reader mode the button reads as a label, except on page type 4.
		if ((CoursePlayer.getConfiguration().isAccessible()) && (CoursePlayer.isScreenReaderMode()) && (i != 4)) {
			return AccessibleRole.LABEL;
		}
		return AccessibleRole.PUSH_BUTTON;
	}
}
