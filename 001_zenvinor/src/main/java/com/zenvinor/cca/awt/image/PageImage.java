package com.zenvinor.cca.awt.image;

import com.zenvinor.shared.awt.image.ImageData;

import java.awt.Graphics;

/**
 * An image of a page's items (a title bar's background parts, ...), loaded from the player's
 * image folder (ComponentUtil.loadImage) and shared through ImageCache.
 */
public class PageImage {

	private ImageData image;

	public PageImage(ImageData image) {
		this.image = image;
	}

	/**
	 * The image and its size.
	 */
	public ImageData getImageInfo() {
		return image;
	}

	/**
	 * Draws the image at its own size with its top left corner at x, y.
	 */
	public void paint(Graphics g, int x, int y) {
		if(image != null) {
			image.draw(g, x, y);
		}
	}

	/**
	 * Frees the decoded pixels; the image is read again when it is drawn next.
	 */
	public void freeAllResources() {
		if(image != null) {
			image.release();
		}
	}
}
