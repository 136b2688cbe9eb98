package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.PageAwt;

import java.util.Hashtable;

/**
 * A simulation whose dialog the learner can skip: as the page is set up anew, its dialog starts
 * from the first item, with its skip button.
 */
public class SkipDialogTemplatePage extends SimulationPage {

	public void setupPage(boolean initializeVisibility) {
		super.setupPage(initializeVisibility);
		if(initializeVisibility && simDialog != null) {
			initSkipDialog(this, new Hashtable());
		}
	}

	/**
	 * Readies the dialog of the page to go on after the items already played (by number,
	 * simAppItems), with its skip button.
	 */
	public void initSkipDialog(PageAwt page, Hashtable simAppItems) {
		simDialog.initSimDia(page, simAppItems);
	}
}
