/*
 * Tree item for the learning points list that adds its own scroll bar and rebuilds focus from the
 * root when focus arrives without a mouse press. A pressed flag is set on mouse press and cleared
 * on release, exit and enter, and focusGained skips the rebuild while it is set.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.legacy.awt.tree.ItemView;
import com.zenvinor.legacy.awt.tree.TreeItem;
import com.zenvinor.legacy.awt.tree.TreeNode;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

public class LearningPointsItem extends TreeItem {
	// tracks whether the focus came from a mouse press
	private boolean pressed = false;
	private boolean overrideModal2 = false;

	public LearningPointsItem(Rectangle bounds, Container parentComponent) {
		super(bounds, null, 7, true, parentComponent, 0, false);

		// scroll bar panel; it is the tree's only scroll bar, so the base constructor adds none
		scrollBar = new LearningPointsItemPanel(this, bounds, 0, 0);
		// The scroll bar goes into the parent container, beside the item rather than inside it.
		parentComponent.add(scrollBar);
	}

	public void selectIndex(int index) {
		// Without overflow the list is not scrolled.
		if (hasOverflow) {
			scrollBar.setPosition(index);
		}
	}

	public void focusLost(FocusEvent e) {
		if (focusedNode != null) {
			applyState((ItemView) focusedNode.getData(), 0);
		}

		clearTip();
	}

	public void focusGained(FocusEvent e) {

		if (pressed) {
			return;
		}

		setFocusedNode((TreeNode) null);

		setRootNode(rootNode, 0);

		// If no node is focused after the root is reinstalled at 0, nothing is announced.
		// Otherwise FOCUS_NONE becomes FOCUS_ITEM, and the node is announced when applyState with
		// 1 returns true.
		if (focusedNode != null) {
			if (focusState == FOCUS_NONE) {
				focusState = FOCUS_ITEM;
			}

			ItemView view = (ItemView) focusedNode.getData();

			if (applyState(view, 1)) {
				announceNode(focusedNode);
			}
		}
	}

	public void mouseReleased(MouseEvent arg) {
		super.mouseReleased(arg);

		pressed = false;
	}

	public void mousePressed(MouseEvent arg) {
		pressed = true;
		super.mousePressed(arg);
	}

	public void mouseExited(MouseEvent e) {
		pressed = false;

	}

	public void mouseEntered(MouseEvent e) {
		pressed = false;
		super.mouseEntered(e);
	}

	public void setOverrideModal(boolean b) {
		overrideModal2 = b;
	}

}
