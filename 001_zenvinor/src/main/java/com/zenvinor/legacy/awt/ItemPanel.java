/*
 * Always-active page item that adds toolbar children to its page; each child must be a
 * NavigationBar.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.ToolbarDelegate;

import java.awt.Graphics;

public class ItemPanel extends PageItem2 {

	public boolean isActive() {
		return true;
	}

	public void addChildItem(ToolbarDelegate item) {
		page.add((NavigationBar)item);
	}

	public void paint(Graphics g) {
		super.paint(g);
	}
}
