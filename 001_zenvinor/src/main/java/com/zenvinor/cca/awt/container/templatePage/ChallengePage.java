package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.PageItemAwt;

import java.util.Vector;

/**
 * The page of a challenge: its introduction (items of category introduction) before the learner
 * takes it, its summary (category summary) after.
 */
public class ChallengePage extends TemplatePage {

	public boolean isChallengePage() {
		return true;
	}

	/**
	 * Shows the summary in place of the introduction, or the introduction again.
	 */
	public void setSummary(boolean summary) {
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			if("summary".equals(item.getCategory())) {
				setItemsVisibility(item, summary);
			}
			else if("introduction".equals(item.getCategory())) {
				setItemsVisibility(item, !summary);
			}
		}
	}
}
