/*
 * Contract for the object stored as a TreeNode's data, through which the tree's visitors and its
 * accessible item hit-test, lay out, focus and describe each row.
 */
package com.zenvinor.legacy.awt.tree;

import java.awt.Graphics;
import java.awt.Rectangle;

public interface ItemView {

	/**
	 * Sixteen int constants running from -16 to -1, inherited by every class that implements this
	 * interface.
	 */
	public static final int		STATE_NEG16             = -16;
	public static final int		STATE_NEG15             = -15;
	public static final int		STATE_NEG14             = -14;
	public static final int		STATE_NEG13             = -13;
	public static final int		STATE_NEG12             = -12;
	public static final int		STATE_NEG11             = -11;
	public static final int		STATE_NEG10             = -10;
	public static final int		STATE_NEG9              = -9;
	public static final int		STATE_NEG8              = -8;
	public static final int		STATE_NEG7              = -7;
	public static final int		STATE_NEG6              = -6;
	public static final int		STATE_NEG5              = -5;
	public static final int		STATE_NEG4              = -4;
	public static final int		STATE_NEG3              = -3;
	public static final int		STATE_NEG2              = -2;
	public static final int		STATE_NEG1              = -1;
	public abstract int getIndex();
	public abstract void activate();
	public abstract void refresh();
	public abstract void clearState();
	/**
	 * PaintVisitor advances its offset by this weight, reduced above 1 to half plus 0.5, so a
	 * weight of 3 counts as 2.0.
	 */
	public abstract int getWeight();	
	/**
	 * HitTestVisitor skips any row for which this returns false.
	 */
	public abstract boolean isHittable();
	public abstract boolean isExpandable();
	public abstract boolean isDisabledItem();
	public abstract boolean isLastChild();
	/**
	 * AccessibleTreeItem does not announce a node whose item reports focus.
	 */
	public abstract boolean isFocused();
	public abstract void setSelected(boolean state) ;
	public abstract void setHovered(boolean val) ;
	public abstract void setPressed(boolean val) ;
	public abstract boolean isOpen() ;
	public abstract void setVisibleFlag(boolean val);
	public abstract void setIndent(int val);	
	public abstract void setExpanded(boolean flag);
	public abstract void setChecked(boolean val);
	public abstract void setEditable(boolean flag);
	public abstract void setLevel(int lvl);
	public abstract boolean isMarked();
	public abstract boolean isCollapsible();
	public abstract void setLabel(String val);
	public abstract String getLabel();
	public abstract int getSize2();
	public abstract int getCount();
	public abstract String getName2();
	public abstract String getTitle();
	public abstract String getAltText();
	public abstract int getOffset();
	public abstract void setOffset(int offset);
	public abstract int getX();
	/**
	 * HitTestVisitor tests getBounds for the label region and getIconBounds for the toggle region;
	 * PaintVisitor also tracks the smallest icon x.
	 */
	public abstract Rectangle getBounds();
	public abstract Rectangle getIconBounds() ;
	public abstract Rectangle getTextBounds() ;
	/**
	 * Returns false when the row did not fit, which makes PaintVisitor stop the pass and return
	 * this node.
	 */
	public abstract boolean layoutRow( Rectangle bounds, double offset,int index, int count, Graphics graphics) ;
}
