package com.zenvinor.legacy.awt.tree;

import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

/**
 * TreeItem that exposes an accessible context and announces node descriptions.
 */
public class AccessibleTreeItem extends TreeItem implements Accessible
{

	AccessibleContext accessibleContext;

	/**
	 * The accessible Context inner class
	 * 
	 * @see javax.accessibility.Accessible#getAccessibleContext()
	 */
	public AccessibleContext getAccessibleContext()
	{
		// Built lazily. reset() clears it, so the next call builds a fresh one.
		if (accessibleContext == null)
			accessibleContext = new AccessibleTreeComponent(this);

		return accessibleContext;
	}

	/** 
	 * Explains the currently focused TreeNode
	 */
	public String describeNode(TreeNode node)
	{
		// focusState 2 gives the speech buffer. 1 gives the tooltip plus help text or a hint. 0
		// gives the tooltip alone. Any other value gives an empty string. The result is sanitized
		// every time.
		String result = "";
		if (focusState == FOCUS_CHILD)
			result = speechBuffer.toString();
		else
			if (focusState == FOCUS_ITEM) 
			{
				result = ((DrawableTreeItem) (node.getData())).buildTooltip();
				// append the help text or a navigation hint
				if (rootNode != null && rootNode.getChildren() != null)
				{
					// With no root children the empty enumeration yields null, so the hint branch
					// runs instead. The arrow-key hint is added only for non-leaf nodes.
					if ( ((TreeNode) rootNode.getChildren().nextElement())!=null && getAltLabel() != null)
						
					{
						result =
							result
								+ ". "
								+ TextUtil
									.toPlainText(
										getAltLabel()
											+ " . ");

					}
					else
						if (!node.isLeaf())
							result =
								result
									+ " . "
									+ PlayerContext.getString("M_UseArrowKeys")
									+ " . ";
						else
							result = result + " ";
				}
			}
			else
				if (focusState == FOCUS_NONE)
					result = ((DrawableTreeItem) (node.getData())).buildTooltip();
		return TextUtil.toPlainText(result);
	}
	/**
	 * Describes the root, its children and their children,
	 * skipping disabled nodes.
	 */
	public String getText3()
	{
		
		// Describes only the root and two levels below it. Children of a disabled node are still
		// described.
		StringBuffer treeText = new StringBuffer();
		
		if (!rootNode.isDisabled())
			treeText.append(describeNode(rootNode));
		Enumeration e = rootNode.getChildren();
		while (e.hasMoreElements())
		{
			TreeNode node = (TreeNode) e.nextElement();
			if (!node.isDisabled())
			{
				treeText.append(describeNode(node));
			}	
			Enumeration e1 = node.getChildren();			
			while (e1.hasMoreElements())
			{
				TreeNode node2 = (TreeNode) e1.nextElement();
				if (!node2.isDisabled())
				{						
					treeText.append(describeNode(node2));
				}
			}
		}
		return treeText.toString();
	}
	
	/**
	 * Sets the accessible name to the tab key hint and speaks it.
	 */
	public void onMove(){
		String label = PlayerContext.getString("M_UseTabKey");
		getAccessibleContext().setAccessibleName(label);
		if (label != null && label.length() > 0)
			AccessibilityUtil.announce(label);
	}

	protected void speakNode(TreeNode node, boolean focusChanged)
	{
		super.speakNode(node, focusChanged);
		
		ItemView item = ((ItemView) (node.getData()));
		if (node != null)
		{
			
			// a disabled root speaks the tab key hint
			String text1 = "";
			// A disabled root announces the tab key hint instead of its description.
			if (node==getRootNode() && (node).isDisabled())
				text1 = PlayerContext.getString("M_UseTabKey"); 
			
			else
				text1 = describeNode(node);
			
			// Announces only when the item is not focused and the text is non-empty.
			if (
				!((ItemView) (node.getData())).isFocused()
				&& text1 != null
				&& text1.length() > 0)
				AccessibilityUtil.announce(text1);
		}
	}

	public void reset(){
		super.reset();
		// Drops the context so it is rebuilt for the reset item.
		this.accessibleContext = null;
	}
	/**
	 * The constructor 
	 * 
	 * @param bds The bounds of the item
	 * @param root The root node for the item
	 * @param width The width of the component
	 * @param global The global flag passed to the item
	 * @param owner The container for this item
	 * @param top The top of this item within the container
	 */
	public AccessibleTreeItem(
		Rectangle bds,
		TreeNode root,		
		int width,
		boolean global,
		Container owner,
		int top)
	{	
		super(bds,root,width,global,owner,top);		
	}

	/**
	 * AccessibleContext for the Accessible Components
	 * 
	 */
	public class AccessibleTreeComponent extends Component.AccessibleAWTComponent
	{
		private final AccessibleTreeItem owner;

		// Overriding method
		public AccessibleRole getAccessibleRole()
		{
			// Reports the tree role for the owning item.
			return AccessibleRole.TREE;
		}

		/**
		 * Creates an AccessibleTreeComponent for the given tree item.
		 */
		public AccessibleTreeComponent(final AccessibleTreeItem owner)
		{
			// AccessibleAWTComponent is an inner class of Component, so the tree item has to be given
			// as its enclosing instance.
			owner.super();
			this.owner = owner;
		}

	}
}
