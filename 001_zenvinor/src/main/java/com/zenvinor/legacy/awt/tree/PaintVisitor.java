package com.zenvinor.legacy.awt.tree;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Visitor that does the layout of items.
 */
public class PaintVisitor extends TreeVisitor {

	private Rectangle bounds;
	private Graphics graphics;
	private double offset;
	int index;
	int limit2 = -1;
	boolean finished;
	/* The minimum X of the icon bounds of the laid out items,
	 * -1 while none has been seen.
	 */
	int minX = -1;


	/**
	 * Lays out the current visited node.
	 * Returns the node and sets the finished flag if the drawing did not fit, else null.
	 */
	public TreeNode visit(TreeNode node) {
		TreeNode exit = null;
		ItemView item = (ItemView) node.getData();
		// A false return means the row did not fit. Returning the node stops the traversal.
		if(item.layoutRow(bounds, offset, index, limit2, graphics)){
			double w = item.getWeight();
			// Weights above 1 grow by half as much: weight 2 adds 1.5 and weight 3 adds 2.0.
			if (w > 1.0)
				w = w / 2.0 + 0.5;
			offset += w;
			index++;
			// check to see if this location is lower than we have seen before
			if ( item.getIconBounds() != null)
				minX = (minX == -1) ? item.getIconBounds().x : Math.min(minX, item.getIconBounds().x);
			
		}else{
			// This Layout was incomplete.
			finished = true;
			exit = node;
		}
		return exit;
	}

	/**
	 * Sets up the paint pass.
	 * @param limit The number of nodes to pass before painting starts.
	 * @param g The graphics to paint with.
	 */
	public void startPass(int limit, Graphics g) {
		reset(limit);
		this.graphics = g;

			offset = 0.0;
			// Row indices start at the number of skipped nodes, so they stay absolute.
			index = limit;
			// finished is already true when rows are skipped. It stays false only for a pass from
			// the top where every row fits.
			finished = (limit>0);

	}

	/**
	 * PaintVisitor constructor comment.
	 */
	public PaintVisitor(Rectangle bds, int max) {
		super();
		bounds = bds;
		limit2 = max;

	}
}
