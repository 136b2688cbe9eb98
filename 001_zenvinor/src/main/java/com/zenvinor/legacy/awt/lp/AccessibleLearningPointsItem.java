/*
 * Mirrors whatever the learning points tree announces into the accessible name of a lazily built
 * context that reports the tree role. speakNode and getItemText pick their text from the shared
 * focusState. getFullText joins the root's text with that of each enabled direct child. reset
 * drops the context so the next getAccessibleContext call builds a new one.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.legacy.awt.tree.DrawableTreeItem;
import com.zenvinor.legacy.awt.tree.TreeNode;
import com.zenvinor.shared.io.TextUtil;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * Accessible form of LearningPointsItem that copies the text it speaks into the accessible name.
 */
public class AccessibleLearningPointsItem extends LearningPointsItem implements
		Accessible {

	AccessibleContext accessContext;

	public AccessibleContext getAccessibleContext() {
			if (accessContext == null) {
				accessContext = new AccessiblePointsTree(this);
			}

			return accessContext;
	}

	/**
	 * Runs the base announcement first, then stores plain text as the accessible name. When a
	 * child has focus the name is the speech buffer. When the item has focus it is the node's
	 * tooltip, followed by " . " and the formatted tooltip if there is one. In any other state the
	 * name is empty.
	 */
	protected void speakNode(TreeNode node, boolean speak) {
		super.speakNode(node, speak);

		String itemText = "";
		if (focusState == FOCUS_CHILD) {
			itemText = speechBuffer.toString();
		} else if (focusState == FOCUS_ITEM) {
			itemText = ((DrawableTreeItem) node.getData()).buildTooltip();

			if (getFormattedTooltip() != null) {
				itemText = itemText+ " . " + TextUtil.toPlainText(getFormattedTooltip()); 
			}
		}

		String announceText = TextUtil.toPlainText(itemText);

		getAccessibleContext().setAccessibleName(announceText);
	}

	/**
	 * Makes the same choice as speakNode but leaves out the formatted tooltip. It uses the node's
	 * label when nothing has focus and returns an empty string in any other state.
	 */
	public String getItemText(TreeNode node) {
		String itemText = "";

		if (focusState == FOCUS_CHILD) {
			itemText = speechBuffer.toString();
		} else if (focusState == FOCUS_ITEM) {
			itemText = ((DrawableTreeItem) node.getData()).buildTooltip();
		} else if (focusState == FOCUS_NONE) {
			itemText = (((DrawableTreeItem) node.getData()).getLabel());
		}

		return TextUtil.toPlainText(itemText);
	}

	/**
	 * Example: root text "A" with children B, C (disabled) and D gives "A , B , D". Only direct
	 * children of rootNode are visited.
	 */
	public String getFullText() {
		StringBuffer braileBuffer = new StringBuffer();
	
		
		Enumeration enumer = rootNode.getChildren();
		TreeNode node;
	
		String itemText = getItemText(rootNode);
		braileBuffer.append(itemText);

		while (enumer.hasMoreElements()) {
			node = (TreeNode) enumer.nextElement();

			if (node.isDisabled() == false) {
				itemText = getItemText(node);
				braileBuffer.append(" , ");
				braileBuffer.append(itemText);
			}
		}

		return braileBuffer.toString();
	}

	
	
	public void reset() {
		super.reset();
		accessContext = null;
		

	}



	public AccessibleLearningPointsItem(Rectangle bounds, Container parentComponent) {
		super( bounds, parentComponent);
	

	}

	/**
	 * Accessible context for AccessibleLearningPointsItem that reports the tree role.
	 */
	public static class AccessiblePointsTree extends Component.AccessibleAWTComponent {



		private final AccessibleLearningPointsItem owner;
	
	
		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.TREE;
		}

		public AccessiblePointsTree(AccessibleLearningPointsItem owner) {
			// The qualified super call makes the owner the enclosing instance of the AWT
			// accessible component, so the context belongs to that item.
			owner.super();

			this.owner = owner;
		}


	}
}
