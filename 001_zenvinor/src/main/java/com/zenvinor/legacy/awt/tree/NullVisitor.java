package com.zenvinor.legacy.awt.tree;

/**
 * A visitor that does nothing for each node.
 * This may be used to reset each node so that later it may be accepted by another visitor.
 *
 */
public class NullVisitor
    extends TreeVisitor
{

    /**
     * Never stops the walk, so accept goes through every enabled node and counts it.
     */
    public TreeNode visit(TreeNode node)
    {
        return null;
    }
}
