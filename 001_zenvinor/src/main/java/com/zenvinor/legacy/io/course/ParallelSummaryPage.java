package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;
import java.lang.reflect.Constructor;

public class ParallelSummaryPage  extends MultiPathSummaryPage {

	// Version of the serialized data
	protected String versionTag = "1";

	// The branch ids of this page.
	int[] branchIds;

	public int[] getBranchIds() {
		return this.branchIds;
	}

	/**
	* createPage
	* Create the AWT page for this page.  Select proper awt.Page object based on settings.
	*/
	 public com.zenvinor.legacy.awt.Page createPage(PageNavigator source) {
		// In 508 mode the accessible page needs a public (PageNavigator, ParallelSummaryPage)
		// constructor. On failure this method returns null instead of the standard page.
		com.zenvinor.legacy.awt.assess.RolePlayPage view = null;
		String s = "";

		// Determine if we're running in 508 mode.
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			try {
				s = "com.zenvinor.legacy.awt.assess.AccessibleRolePlayPage";
				Class transformClass = Class.forName(s);
				Class[] parmTypes = {PageNavigator.class, ParallelSummaryPage.class};
				Constructor constructor= transformClass.getConstructor(parmTypes);
				Object[] parms = {source, this};
				view = (com.zenvinor.legacy.awt.assess.RolePlayPage)constructor.newInstance(parms);
			}

			catch (Exception e) {
				e.printStackTrace();
				System.out.println("ParallelSummaryPage: asAWTObject(): Error loading " + s + e.toString());
			}  // end try
		} else {
			view = new com.zenvinor.legacy.awt.assess.RolePlayPage(source, this);
		} // end if / else

		return view;

	}
	/**
	 * The superclass fields come first in the stream, then this page's version tag and branch ids.
	 */
	public void readFrom(SerializeDataInputStream in) throws IOException {
			super.readFrom(in);
			this.versionTag = in.readOptionalString();
			this.branchIds = in.readIntArray();
	}

	/**
	 * Type code 55 for this class.
	 */
	public byte getClassCode() {
			return 55;
	}
}
