/*
 * Defines an assessment page whose constructor sets the inherited forced flag and the title "Self
 * Assessment". createPage builds a SingleChoicePage, or, in 508 mode, loads an accessible variant
 * by name through its (PageNavigator, PagedItem) constructor.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

public class QuadrantBranchPage extends PagedItem {

	private String versionTag = "1";

	/**
	 * The flag is ignored and both overloads give the same view.
	 */
	public com.zenvinor.legacy.awt.Page createPage(PageNavigator source, boolean flag)
	{
		return createPage(source);
	}

	/**
	 * createPage
	 * Create the AWT page for this page.  Select proper awt.Page object based on settings.
	 */
	public com.zenvinor.legacy.awt.Page createPage(PageNavigator source) {

		com.zenvinor.legacy.awt.assess.SingleChoicePage view = null;
		String s = "";
		// Determine if we're running in 508 mode.
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			try {
				s = "com.zenvinor.legacy.awt.assess.AccessibleSingleChoicePage";
				Class transformClass = Class.forName(s);
				Class[] parmTypes = {PageNavigator.class, PagedItem.class};
				Constructor constructor= transformClass.getConstructor(parmTypes);
				Object[] parms = {source, this};
				view = (com.zenvinor.legacy.awt.assess.SingleChoicePage)constructor.newInstance(parms);
			}

			catch (Exception e) {
				e.printStackTrace();
				System.out.println("QuadrantBranchPage: asAWTObject(): Error loading " + s + e.toString());
			}  // end try
		} else {
			view = new com.zenvinor.legacy.awt.assess.SingleChoicePage(source, this);
		} // end if / else

		return view;
	}

	public byte getClassCode() {
		return 51;
	}

	public QuadrantBranchPage()
	{
		forced = true;
		title = "Self Assessment";
	}

}
