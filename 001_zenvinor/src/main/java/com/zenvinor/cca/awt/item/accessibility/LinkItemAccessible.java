/*
 * Exposes a link page item to assistive technology as a push button. Its name is the link text,
 * with the M_OpensNewWindow string added for new-window links, and its description comes from the
 * resTag attribute. setLinkText stores the name on the context, and init stores both name and
 * description through updateLinkLabel. The context is created on first request and
 * freePageResources drops it. It returns the stored name only while the item has focus.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.LinkItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class LinkItemAccessible extends LinkItem implements Accessible {

	boolean active;

	public LinkItemAccessible() {
		active = true;
	}

	AccessibleContext accessibleContext;

	public javax.accessibility.AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new LinkAccessibleContext(this);
		}
		return accessibleContext;
	}

	/**
	 * The suffix is appended with no separator, e.g. "Help" directly followed by the
	 * M_OpensNewWindow string.
	 */
	@Override
	public void setLinkText(String paramString, boolean paramBoolean) {
		super.setLinkText(paramString, paramBoolean);
		if (isNewWindowLink()) {
			getAccessibleContext().setAccessibleName((new String((new StringBuffer()).append(paramString).append(PlayerContext.getString("M_OpensNewWindow")).toString())));
		} else {
			getAccessibleContext().setAccessibleName(paramString);
		}
	}

	public String getAccessibleText() {
		return (getAccessibleContext().getAccessibleName());
	}

	private void updateLinkLabel() {
		if (isNewWindowLink()) {
			getAccessibleContext().setAccessibleName((new String((new StringBuffer()).append(linkText).append(PlayerContext.getString("M_OpensNewWindow")).toString())));
		} else {
			getAccessibleContext().setAccessibleName(linkText);
		}
		getAccessibleContext().setAccessibleDescription(getButtonDescription());
	}

	/**
	 * resTag values 0 to 6, 9 and 11 map to description strings, and case 5 picks between two
	 * print descriptions by Settings.usePrintButton2. Any other value, such as 7, 8 or 10, gives
	 * "".
	 */
	protected String getButtonDescription() {
		String s = "";
		int btnType = getAttributes().getIntValue("resTag");
		switch (btnType) {
		case 0:
			s = PlayerContext.getString("M_ResourcesButtonDescription");
			break;

		case 1:
			s = PlayerContext.getString("M_JobAidsButtonDescription");
			break;

		case 2:
			s = PlayerContext.getString("M_TopicTranscriptButtonDescription");
			break;

		case 3:
			s = PlayerContext.getString("M_SkillBriefButtonDescription");
			break;

		case 4:
			s = PlayerContext.getString("M_NasbaButtonDescription");
			break;

		case 5:
			if (Settings.usePrintButton2())
				s = PlayerContext.getString("M_PrintButton2Description");
			else
				s = PlayerContext.getString("M_PrintButtonDescription");
			break;

		case 6:
			s = PlayerContext.getString("M_MentoringButtonDescription");
			break;

		case 9:
			s = PlayerContext.getString("M_TourButtonDescription");
			break;

		case 11:
			s = PlayerContext.getString("M_CourseTranscriptButtonDescription");
			break;
		}
		return s;
	}

	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}

	/**
	 * super.init runs first so linkText and the attributes are loaded before updateLinkLabel reads
	 * them.
	 */
	public void init(CourseItemData paramCourseItemData) {
		super.init(paramCourseItemData);

		updateLinkLabel();
	}

	public static class LinkAccessibleContext extends Component.AccessibleAWTComponent {
		private final LinkItemAccessible owner;

		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.PUSH_BUTTON;
		}

		/**
		 * Unfocused links report "", so only the link holding focus is read out.
		 */
		public String getAccessibleName() {
			if (owner.hasFocus()) {
				return super.getAccessibleName();
			}
			return "";
		}

		public LinkAccessibleContext(LinkItemAccessible paramLinkItemAccessible) {
			paramLinkItemAccessible.super();
			this.owner = paramLinkItemAccessible;
		}
	}
}
