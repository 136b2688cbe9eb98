/*
 * Tree item that moves focus through its node tree with next and previous visitors. It finds the
 * first and last reachable nodes so focus can enter the tree at either end. It reports whether
 * focus sits at an end, and it maps expand and collapse onto moving up and down. Mouse hits use a
 * box twice the text width, and the constructor keeps only half the given width for its own
 * bounds.
 */
package com.zenvinor.legacy.awt.resources;

import com.zenvinor.legacy.awt.tree.NextNodeVisitor;
import com.zenvinor.legacy.awt.tree.PreviousNodeVisitor;
import com.zenvinor.legacy.awt.tree.TreeItem;
import com.zenvinor.legacy.awt.tree.TreeNode;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class BaseResourceTreeItem
  extends TreeItem
{
  protected void handleMouse(MouseEvent paramMouseEvent)
  {
    // the clickable area covers twice the text width
    Rectangle localRectangle = new Rectangle(this.textBounds);
    // The box keeps the text's origin and height; for example, text 40 wide gives an 80-wide hit
    // area.
    localRectangle.width *= 2;
    handleClick(paramMouseEvent, localRectangle);
  }
  
  public TreeNode getLastItem()
  {
    TreeNode localTreeNode = null;
    NextNodeVisitor localNextNodeVisitor = null;
    if (null != this.rootNode)
    {
      // walk forward until no next node remains
      localNextNodeVisitor = new NextNodeVisitor();
      // Starting from null, each step asks for the node after the last one found, so the loop ends
      // on the final node; the result is null when the first lookup already yields null.
      TreeNode localNextNode = localNextNodeVisitor.findNext(this.rootNode, null);
      while (null != localNextNode)
      {
        localTreeNode = localNextNode;
        localNextNode = localNextNodeVisitor.findNext(this.rootNode, localTreeNode);
      }
    }
    return localTreeNode;
  }
  
  public TreeNode getFirstItem()
  {
    TreeNode localTreeNode = null;
    if (null != this.rootNode) {
      // A focusable root is used directly; otherwise the first node the visitor returns after a
      // null start is used.
      if (this.rootNode.isFocusable()) {
        localTreeNode = this.rootNode;
      } else {
        localTreeNode = new NextNodeVisitor().findNext(this.rootNode, null);
      }
    }
    return localTreeNode;
  }
  
  public void activateLast()
  {
    TreeNode localTreeNode = getLastItem();
    if (null != localTreeNode) {
      // With no last node, focus is left unchanged.
      setFocusedNode(localTreeNode);
    }
  }
  
  public void activateFirst()
  {
    TreeNode localTreeNode = getFirstItem();
    if (null != localTreeNode) {
      setFocusedNode(localTreeNode);
    }
  }
  
  public void expandItem()
  {
    // Needs both a root and a focused node; expanding steps focus up through moveUp.
    if ((null != this.rootNode) && (null != this.focusedNode)) {
      moveUp();
    }
  }
  
  public void collapseItem()
  {
    if ((null != this.rootNode) && (null != this.focusedNode)) {
      moveDown();
    }
  }
  
  public boolean hasPrevious()
  {
    boolean bool = false;
    if ((null != this.rootNode) && (null != this.focusedNode))
    {
      PreviousNodeVisitor localPreviousNodeVisitor = new PreviousNodeVisitor();
      // True when no node precedes the focused one, meaning focus is at the start; false when
      // there is no root or no focused node.
      bool = null == localPreviousNodeVisitor.findPrevious(this.rootNode, this.focusedNode);
    }
    return bool;
  }
  
  public boolean hasNext()
  {
    boolean bool = false;
    if ((null != this.rootNode) && (null != this.focusedNode))
    {
      NextNodeVisitor localNextNodeVisitor = new NextNodeVisitor();
      // True when no node follows the focused one, meaning focus is at the end.
      bool = null == localNextNodeVisitor.findNext(this.rootNode, this.focusedNode);
    }
    return bool;
  }
  
  /**
   * Mouse exit is ignored here.
   */
  public void mouseExited(MouseEvent paramMouseEvent) {}
  
  public BaseResourceTreeItem(Rectangle paramRectangle, Container paramContainer)
  {
    super(paramRectangle, null, 7, false, paramContainer, 0);
    // Bounds are reset to the origin with half the given width, using integer division; a 201x30
    // rectangle gives 100x30 at 0,0.
    this.bounds = new Rectangle(0, 0, paramRectangle.width / 2, paramRectangle.height);
  }
}
