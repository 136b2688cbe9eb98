package com.zenvinor.legacy.awt.tree;

import com.zenvinor.shared.util.Settings;

/**
 * Visitor to find the next traversable TreeNode.
 * 
 */
public class NextNodeVisitor extends TreeVisitor {
	private TreeNode target;
	private boolean targetReached;
	/**
	 * Returns the node if the target has been passed or there is no target, else null.
	 */
	public TreeNode visit(TreeNode node) 
	{
		TreeNode getIt = null;
		// With no target, the first visited node is returned. Otherwise the node after the target
		// in pre-order is returned, never the target itself. The result is null if the target is
		// last or absent.
		if ( !targetReached )
		{
			// we haven't visited the tree node
			// that is the target of this traversal
			if ( null != target )
			{
				// we were given a targ to find
				// check if it is this one	
				if (node == target)
					targetReached = true;	
			}	
			else
				getIt = node;
		}
		else
			getIt = node;
		return getIt;
	}

	/**
	 * Sets up the visitor, clears old state and start the traversal
	 */
	public TreeNode findNext(TreeNode root, TreeNode targ) 
	{
		this.target = targ;
		targetReached = false;		
		reset(0);
		TreeNode next = null;
		try
		{	
			next = root.accept(this);
		}
		catch (Exception e)
		{
			// On any exception the root is returned instead.
			if(Settings.getInstance().getBoolean("DEBUG"))
			{
				System.out.println("NextNodeVisitor::findNext->inRoot is null");
			}	
			// default back to the root
			next = root;
		}
	
	return next;
		
	}
}
