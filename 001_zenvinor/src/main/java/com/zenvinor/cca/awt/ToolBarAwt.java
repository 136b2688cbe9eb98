package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.container.ContainerAwt;

/**
 * A toolbar made of groups of tools (GroupPageAwt), each attached after those it has; freeing
 * the toolbar frees its groups.
 */
public class ToolBarAwt extends ContainerAwt {

	/**
	 * Adds the group at the end of the toolbar; a group attached already stays where it is.
	 */
	public void attachGroup(GroupPageAwt group) {
		if(group != null && !childItems.contains(group)) {
			childItems.addElement(group);
			addToLayout(group);
			validate();
		}
	}
}
