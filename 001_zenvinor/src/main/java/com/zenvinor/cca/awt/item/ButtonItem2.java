package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;

/**
 * The bookmark button: until the learner begins the course (the beginCourse attribute) it
 * begins it, then it takes the learner back to the bookmarked page. Its text, where its data
 * gives none, says which (M_BeginCourseToolTip, M_BookmarkToolTip).
 */
public class ButtonItem2 extends StateButtonItem {

	protected boolean beginCourse = false;

	public void init(CourseItemData data) {
		super.init(data);
		beginCourse = getAttributes().getBoolean("beginCourse");
		updateDescription();
	}

	/**
	 * Shows what the button does now.
	 */
	protected void updateDescription() {
		if(getAttributes().getString("value") == null) {
			setText(PlayerContext.getString(beginCourse ? "M_BeginCourseToolTip" : "M_BookmarkToolTip"));
		}
	}

	/**
	 * Once pressed, the course has begun.
	 */
	public void buttonClicked() {
		if(beginCourse) {
			beginCourse = false;
			updateDescription();
		}
	}
}
