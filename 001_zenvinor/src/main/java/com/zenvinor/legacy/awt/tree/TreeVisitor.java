package com.zenvinor.legacy.awt.tree;

/**
 * This is a visitor object used to visit the {@link TreeNode tree nodes}
 * of a tree. A visitor object enables a tree obect to descend down through
 * its buildel internal structure without actully having knowledge of what
 * the structure is, or what a node means. The visitor object is told what 
 * to action on a node and width traversal. The reason why it does this is
 * it has knowledge of its internal implemntation stucture, knowledge of 
 * the particular mecahnism being used to search the tree, and the data 
 * for which it is looking.
 *
 */
public abstract class TreeVisitor {	

	int limit;
	int count;

	/**
	 * Returns whether the visit count has reached the limit.
	 */
	public boolean isDone() {
		// visit is only called once count reaches limit. A limit of 0 visits from the first
		// enabled node.
		return count >= limit;
	}

	/**
	 * Visit the next node
	 */
	abstract public TreeNode visit(TreeNode node);

	/**
	 * Move to the next node 
	 */
	public void next() {
		// Counts every enabled node, whether or not it was visited.
		count++;
	}

	/**
	 * Reset the visitor to start a new traversal.
	 */
	public void reset(int limit) {
		this.limit = limit;
		count = 0;
	}
}
