package com.zenvinor.shared.awt.item;

import java.awt.Graphics;

/**
 * Receives the clickable areas of the links that a TextPainter draws.
 */
public interface LinkHost
{
	/**
	 * Called once as each link of the text begins, before its first region.
	 */
	void extendLinkCount();

	/**
	 * Marks a point of a link segment while the text is drawn. A flagged call at the start of a
	 * link sets the origin and the next call closes the segment; a flagged call at the end of a
	 * line closes the segment there and keeps the link open, so that the next call on a later line
	 * records a segment from that line's left edge (lineLeft). An unflagged call ends the link.
	 *
	 * @param x        the horizontal position reached
	 * @param baseline the baseline of the line
	 * @param height   the height of the segment above the baseline
	 * @param g        the graphics drawing the text, holding the segment's colour
	 * @param open     whether the link goes on after this point
	 * @param lineLeft the left edge of the text on this line
	 */
	void addRegion(int x, int baseline, int height, Graphics g, boolean open, int lineLeft);
}
