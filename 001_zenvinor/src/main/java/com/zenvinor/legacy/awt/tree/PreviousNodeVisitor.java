package com.zenvinor.legacy.awt.tree;

import com.zenvinor.shared.util.Settings;

/**
 * Visitor to find the TreeNode visited before a given target node.
 *
 */
public class PreviousNodeVisitor
    extends TreeVisitor
{

	private TreeNode found;
	private TreeNode target;
	int index;
	/**
	 * Returns the node if it is the target, otherwise remembers it and keeps looking.
	 */
	public TreeNode visit(TreeNode node)
	{
		// A non-null return stops TreeNode.accept. Until then found holds the most recently
		// visited node. If the target is never reached, found is the last node visited.
		if (node == target)
		return node;
		else
		{
			// just keep on looking until we find this node.
			found = node;
			// next() runs after visit, so count does not yet include this node.
			index = super.count + 1;
		}
		return null;
	}
	/**
	 * Sets up the visitor, clears old state and start the traversal
	 * @param root The root of the traversal
	 * @param previous The node to find the predecessor for
	 * @return The found node or null
	 */	
	public TreeNode findPrevious(TreeNode root,TreeNode previous)
	{
		this.target = previous;
		found = null;
		index = 0;		
		reset(0);
		// Any exception, such as a null root, is swallowed and the current found is returned.
		try
		{	
			root.accept(this);
		}
		catch (Exception e)
		{
			if(Settings.getInstance().getBoolean("DEBUG"))
			{
				System.out.println("PreviousNodeVisitor::findPrevious->inRoot is null");
			}	
		}
		
		return found;
	}

}
