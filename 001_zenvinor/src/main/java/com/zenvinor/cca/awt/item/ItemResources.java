package com.zenvinor.cca.awt.item;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * What the items share: a graphics that text is measured with before an item is on the screen
 * (a caption being fitted, a page laid out to be audited), which measures as the screen draws.
 * init makes it, release frees it.
 */
public class ItemResources {

	private static BufferedImage scratch = null;
	private static Graphics graphics = null;

	public static synchronized void init() {
		if(graphics == null) {
			scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			graphics = scratch.getGraphics();
		}
	}

	public static synchronized void release() {
		if(graphics != null) {
			graphics.dispose();
		}
		graphics = null;
		scratch = null;
	}

	/**
	 * The graphics to measure with; made on first use when init has not run.
	 */
	public static synchronized Graphics getGraphics() {
		init();
		return graphics;
	}
}
