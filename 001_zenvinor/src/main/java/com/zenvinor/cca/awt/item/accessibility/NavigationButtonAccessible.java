/*
 * Wraps a navigation check item in an accessibility context whose description names the button's
 * action: return to topic, previous or next topic, disabled, or play. updateDescription recomputes
 * the name from buttonLabel and the description from course state, and it runs after init and on
 * every page enter and leave. setTextAndRefresh sets the name directly. The role becomes a label
 * in accessible screen-reader mode unless the current page type is 4, and it is a push button when
 * the page lookup throws.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.CheckItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class NavigationButtonAccessible extends CheckItem implements Accessible {

	/**
	 * Null until first request. freePageResources clears it, leaving no name or description until
	 * init or a page event runs updateDescription again.
	 */
	AccessibleContext accessibleContext;
	boolean descriptionShown = true;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			// Create a customized accessible context.
			accessibleContext = new ToolbarButtonAccessibleContext(this);
		}
		return accessibleContext;
	} 

	public void setTextAndRefresh(String text, boolean showIcon) {
		super.setTextAndRefresh(text, showIcon);
		getAccessibleContext().setAccessibleName(text);
	}

	public String getAccessibleText() {
		// Returns whatever name was last set on the context rather than deriving it from display
		// text.
		return this.getAccessibleContext().getAccessibleName();
	}

	private void updateDescription(){
		getAccessibleContext().setAccessibleName(buttonLabel);
		// Checks run in order and the first match wins, so the three topic flags are tested before
		// the restricted-sequence case. A return-to-topic button is therefore never described as
		// disabled.
		if (isReturnToTopic()) {
			getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_ReturnToTopic"));
		} else if (isPreviousTopic()) {
			getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_PrevTopicButtonDescription"));
		} else if (isNextTopic()) {
			getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_NextTopicButtonDescription"));
		} else if (CoursePlayer.getLaunchOptions().isRestricted() && CoursePlayer.isSequenced() && ((CoursePlayer)PlayerContext.getInstance()).getCourse().getPosition().getItem().getType() != 4) {
			getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_Disabled"));
		} else {
			getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_PlayLearningPoint"));
		}
    }
	
	public void onPageEntered() {
        super.onPageEntered();
		updateDescription();
    }
	
	public void onPageLeft() {
        super.onPageLeft();
		updateDescription();
    }
	
	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}

	public void init(CourseItemData data) {
        super.init(data);
		updateDescription();
	}

	public static class ToolbarButtonAccessibleContext extends Component.AccessibleAWTComponent {
		private final NavigationButtonAccessible owner;

		public ToolbarButtonAccessibleContext(NavigationButtonAccessible paramNavigationButtonAccessible) {
			paramNavigationButtonAccessible.super();
			this.owner = paramNavigationButtonAccessible;
		}

		public AccessibleRole getAccessibleRole() {
			int i;
			// Any exception while walking from director to topic to page, including a null link in
			// that chain, yields the push-button role.
			try {
				i = ((CoursePlayer) PlayerContext.getInstance()).getDirector().getCurrentTopic().getCurrentPage().getPageType();
			} catch (Exception localException) {
				return AccessibleRole.PUSH_BUTTON;
			}
			// Example: accessible configuration, screen-reader mode and page type 2 give LABEL,
			// while page type 4 gives PUSH_BUTTON.
			if ((CoursePlayer.getConfiguration().isAccessible()) && (CoursePlayer.isScreenReaderMode()) && (i != 4)) {
				return AccessibleRole.LABEL;
			}
			return AccessibleRole.PUSH_BUTTON;
		}
	}
}
