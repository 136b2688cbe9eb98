package com.zenvinor.legacy.awt.tree;

import com.zenvinor.shared.util.Settings;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is a node in a tree structure. Each tree structure has data at a
 * given point, each point can have a number of sub nodes coming off it.
 * Along with the data a node keeps a record of the parent, the children,
 * its level, and some flags indicating whether a node can be a focus 
 * point for the tree or not. 
 *  
 * @see TreeItem
 *
 */
 public class TreeNode {
	private TreeNode parent;	
	private int depth;
	private Object data;
	private Vector children;
	/**
	 * One instance is shared by every leaf and created on first use.
	 */
	private static Enumeration emptyEnumeration = null;
	private boolean focusable;  //flag for non-focusable topics
	private boolean disabled;

	/**
	 * Clears the shared empty enumeration so it is created again on next use.
	 */
	public static void clearEmptyEnumeration()
	{
		emptyEnumeration = null;
	}
	/*
	 *  (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */	
	 public String toString()
	 {
		 // Throws NullPointerException when data is null.
		 return this.data.toString();
	 }

	public TreeNode getParent() {
		return parent;
	}

	/**
 	 * Returns the depth of this node. The root node has a depth of 0.
	 */
	public int getDepth() {
		return depth;
	}

	/**
	 * Returns whether this node has been disabled
	 * @return boolean
	 */
	public boolean isDisabled()
	{
		return disabled;
	}
	/**
	 * Sets whether this node has been disabled
	 */
	public void setDisabled(boolean val)
	{
		disabled = val;
	}
	
	/**
	 * Returns whether the node should get focus or not.
	 * In Section 508 mode every enabled node gets focus.
	 */
	public boolean needsFocus(){
		
		// In Section 508 mode the focusable flag is ignored for enabled nodes. Disabled nodes
		// still use the flag.
		if(Settings.getInstance().getBoolean("SECTION_508_MODE") && !isDisabled())
			return true;
		return focusable;
	}

	/**
	 * Returns whether the node should get focus or not.
	 */
	public boolean isFocusable() {
		return focusable;
	}

	/**
	 * Sets the data stored at the noat.
	 * ( this would be a ItemView often in our app)
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/** Returns the data stored at this node.
	 * ( this would be a ItemView often in our app) 
	 */
	public Object getData() {
		return data;
	}

	/**
	 * Returns whether this is a leaf.
	 */
	public boolean isLeaf() {
		// A node is a leaf until its first child is added. Nothing here removes children.
		return children == null;
	}

	/**
 	 * Get an Enumeration that iterates over the nodes's children.
 	 */
	public Enumeration getChildren() {
		if (emptyEnumeration == null)
			emptyEnumeration = new EmptyEnumeration();
		return (children != null) ? children.elements() : emptyEnumeration;
	}

	/**
	 * Tells node that it is being visited.
	 */
	public TreeNode accept(TreeVisitor v) 
	{
		// Pre-order, depth-first walk. A disabled node is neither visited nor counted, but its
		// children are. The first non-null visit result ends the whole walk and is passed up.
		TreeNode root = null;
		// a disabled node is not visited, only its children
		if (!disabled){
			if(v.isDone())
			{
				root = v.visit(this);
				v.next();
			}
			else
				v.next();
		}	
		if ( null == root )
		{ 
			
			Enumeration e = getChildren();
			while (e.hasMoreElements()) 
			{
				root = ((TreeNode) e.nextElement()).accept(v);
				if ( null != root)
					break;
			}
		}	
		return root;
	}

	/**
 	 * Adds a child.
 	 */
	public void addChild(TreeNode child) {
		if (children == null)
			children = new Vector();
		children.addElement(child);
		// Depth is set from the parent when added. The depths of the child's own descendants are
		// not updated.
		child.depth = depth + 1;
		child.parent = this;
	}
	
	
	/**
	 * Creates a new node and sets whether it should be a focus target when 
	 * traversing the tree.
	 */
	public TreeNode(Object data,boolean focus,boolean off)
	{
		this.data = data;
		this.focusable = focus;
		this.disabled = off;
	}
}
