package com.zenvinor.cca.awt;

/**
 * A page whose tools the learner may use: while it is shown, the player's toolbar shows and takes
 * input.
 */
public class ToolbarPageAwt extends PageAwt {

	public void setToolbarButtons() {
		super.setToolbarButtons();
		PageItemAwtTool toolbar = getNavigationMgr() != null
			? (PageItemAwtTool)getNavigationMgr().getToolbarHolder().getItem() : null;
		if(toolbar != null) {
			toolbar.setVisible(true);
			toolbar.setActive(true);
		}
	}
}
