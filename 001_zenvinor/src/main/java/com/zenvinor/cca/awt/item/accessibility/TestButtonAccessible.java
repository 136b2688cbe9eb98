/*
 * Provides accessibility for a test button placed inside a course map item, building its spoken
 * label from that item's lesson or topic. getAccessibleText assembles the label only while the
 * button is focused and painting is not suppressed. The context carries a fixed test-button
 * description, which is reapplied on init and on every setActive call. freePageResources drops the
 * context, and it is rebuilt on next use.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.cmap.CourseMapItem;
import com.zenvinor.cca.awt.item.PageItem2;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * Button for accessing the test pages.
 */
public class TestButtonAccessible extends PageItem2 implements Accessible {

	/**
	 * Created on demand by getAccessibleContext and reset to null in freePageResources.
	 */
	AccessibleContext accessibleContext = null;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new PushButtonAccessibleContext(this);
		}
		return accessibleContext;
	}

	public String getAccessibleText() {
		if (this.hasFocus() && !OffscreenImageContainer.suppressPaint) {
			// The parent is cast to CourseMapItem. A null parent leaves just the tooltip prefix.
			CourseMapItem cmapItem = (CourseMapItem)this.getParent();
			String text = PlayerContext.getInstance().getString("M_TestToolTipText");
			if (cmapItem != null) {
				// A lesson pretest or lesson test appends its phrase and then a space and the
				// lesson name. A topic test appends a space, its phrase, a space and the topic
				// title. A map item with neither a lesson flag nor a topic uses the display text
				// alone and discards the prefix.
				if (cmapItem.isLesson() && cmapItem.isPretest()) { // pretest
					text += PlayerContext.getInstance().getString("M_TheLessonPretest");
					text += " "+cmapItem.getLesson().getName();
				} else {
					if (cmapItem.isLesson()) {  // lesson
						text += PlayerContext.getInstance().getString("M_TheLessonTest");
						text += " "+cmapItem.getLesson().getName();
					} else {
						if (cmapItem.getTopic() != null) {
							text += " "+PlayerContext.getInstance().getString("M_TheTopicTest");
							text += " "+cmapItem.getTopic().getTitle();
						} else {
							text = this.getDisplayText();
						}
					}
				}
			}
			// The assembled string is passed through toPlainText. While the button is unfocused or
			// painting is suppressed, the result is an empty string.
			return TextUtil.toPlainText(text);
		}
		return "";
	}

	public void setActive(boolean b) {
		super.setActive(b);
		// Reapplies the description after each activity change, so a context recreated after
		// freePageResources has it again.
		updateDescription();
	}
	
	private void updateDescription(){
		getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_TopicLessonTestButtonDescription"));
	}

	/**
	 * @see com.zenvinor.cca.awt.item.PageItem2#freePageResources()
	 */
	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}
	
	public void init(CourseItemData data) {
		super.init(data);
		updateDescription();
	}

	public static class PushButtonAccessibleContext extends Component.AccessibleAWTComponent {
		private final TestButtonAccessible owner;

		public PushButtonAccessibleContext(TestButtonAccessible paramTestButtonAccessible) {
			paramTestButtonAccessible.super();
			this.owner = paramTestButtonAccessible;
		}

		/**
		 * Returns null, not a role, unless focused with suppressPaint clear. uiLocked is not checked
		 * here.
		 */
		public AccessibleRole getAccessibleRole() {
			if ((this.owner.hasFocus()) && (!OffscreenImageContainer.suppressPaint)) {
				return AccessibleRole.PUSH_BUTTON;
			}
			return null;
		}
	}
}
