package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.player.NavigationManager;
import com.zenvinor.cca.player.PlayerSession;
import com.zenvinor.shared.player.PlayerContext;

/**
 * The page label of the player: "Page 3 of 20", a sub-page as a letter after the number
 * ("Page 3b of 20").
 */
public class PageItem extends TextPageItem {

	/**
	 * The navigation of the session the label belongs to.
	 */
	protected NavigationManager navigator = null;

	public void init(CourseItemData data) {
		super.init(data);
		navigator = PlayerSession.getCurrent() != null ? PlayerSession.getCurrent().getNavigationManager() : null;
	}

	public void setLabel(String text) {
		setText(text);
	}

	/**
	 * A sub-page below 0 adds no letter; 0 is a, 1 b.
	 */
	public void updatePageLabel(int currentPage, int currentSubPage, int totalPages) {
		setText(PlayerContext.getString("M_Page") + " " + currentPage + (currentSubPage >= 0 ? "" + (char)('a' + currentSubPage) : "")
				+ " " + PlayerContext.getString("M_of") + " " + totalPages);
	}
}
