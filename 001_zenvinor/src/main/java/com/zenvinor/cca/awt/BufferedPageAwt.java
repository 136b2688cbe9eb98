package com.zenvinor.cca.awt;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A page drawn through an offscreen image: paint draws the page into bufferImage, made at the
 * page's size when it is first painted, and copies it to the screen at once, so that items shown
 * or hidden one by one don't flicker. clippedPaint draws the page now rather than waiting for a
 * repaint.
 */
public class BufferedPageAwt extends PageAwt {

	/**
	 * The page as last drawn; null until the page is painted.
	 */
	protected Image bufferImage = null;

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		if(getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		if(bufferImage == null || bufferImage.getWidth(null) != getWidth() || bufferImage.getHeight(null) != getHeight()) {
			if(bufferImage != null) {
				bufferImage.flush();
			}
			bufferImage = createImage(getWidth(), getHeight());
		}
		if(bufferImage == null) {
			super.paint(g);
			return;
		}
		Graphics buffer = bufferImage.getGraphics();
		try {
			buffer.setColor(getBackground());
			buffer.fillRect(0, 0, getWidth(), getHeight());
			super.paint(buffer);
		}
		finally {
			buffer.dispose();
		}
		g.drawImage(bufferImage, 0, 0, null);
	}


	public void freePageResources() {
		super.freePageResources();
		if(bufferImage != null) {
			bufferImage.flush();
			bufferImage = null;
		}
	}
}
