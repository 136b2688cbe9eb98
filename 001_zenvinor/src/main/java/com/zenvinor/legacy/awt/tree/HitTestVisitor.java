package com.zenvinor.legacy.awt.tree;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * A visitor for performing hit testing
 *
 */
public class HitTestVisitor
    extends TreeVisitor
{

    private int region;
    private MouseEvent event;

    /**
     * The possible regions in an ItemView.
     */
    public static final int REGION_TOGGLE = 1;
    public static final int REGION_LABEL = 2;

    /**
     * Hit test the rectangle given by the REGION_* id.
     */
    public TreeNode visit(TreeNode node)
    {
        ItemView item = (ItemView) node.getData();
		// A non-hittable item never matches, and the traversal goes on to the next node.
		if(!item.isHittable())
			return null;   
        Rectangle r = null;
        // Any region other than the two constants leaves r null, so nothing is hit.
        switch (region)
        {
            case REGION_TOGGLE :
                r = item.getIconBounds();
                break;
            case REGION_LABEL :
                r = item.getBounds();
                break;
        }

        if (r != null && r.contains(event.getX(), event.getY()))
        {
            return node;
        }
        return null;
    }

    /**
     * Start the test.
     * @param count The number of nodes to pass before testing starts.
     * @param e  The generating event.
     * @param region The region to test.
     */
    public void startHitTest(int count, MouseEvent e, int region)
    {
        // Nodes are only tested once count reaches this value, per TreeVisitor.isDone.
        reset(count);
        event = e;
        this.region = region;
    }

}
