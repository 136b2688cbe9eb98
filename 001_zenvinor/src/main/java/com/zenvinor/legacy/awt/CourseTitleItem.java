/*
 * Title text item whose text is the type of the current navigation topic. resolveText returns null
 * when there is no navigation state or no current topic.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.NavigationState;

import java.awt.Rectangle;
import java.io.IOException;

public class CourseTitleItem extends TitleTextItem {

	/**
	 * retrieves the text by which we are identified
	 * @return text item
	 */
	public String resolveText() {
		Topic item = null;
		String result = null;
		NavigationState state = NavigationState.getInstance();
		if (state != null) {
			item = state.getCurrentItem();
			if (item != null) {
				result = item.getType();
			}
		}
		return result;
	}

	public CourseTitleItem(Rectangle bounds, PageItemInfo itemInfo) throws
		IOException {
		super(bounds, itemInfo);
	}
}
