package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.ComponentFactory;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.course.BasicItemData;
import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.shared.player.PlayerContext;

/**
 * The header of the test status page: the title of its list of questions (M_TSListHeader).
 */
public class AssessListItemBase extends ContainerAwt {

	/**
	 * The header's title.
	 */
	protected PageItemAwt titleItem = null;

	public void init(CourseInterface data) {
		super.init(data);
		BasicItemData title = new BasicItemData();
		title.setAttribute("id", "teststatus_title");
		title.setAttribute("offsetX", "8");
		title.setAttribute("offsetY", "4");
		title.setType("text_item");
		title.setText(PlayerContext.getString("M_TSListHeader"));
		titleItem = (PageItemAwt)ComponentFactory.create(title);
		childItems.addElement(titleItem);
		itemList.addElement(titleItem);
		addToLayout(titleItem);
	}

	/**
	 * The header's focus as the page is filled again: its title takes none, so the first
	 * question is the first item the learner reaches.
	 */
	public void restoreFocus() {
		if(titleItem != null) {
			titleItem.setFocusTraversable(false);
		}
	}
}
