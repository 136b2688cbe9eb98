package com.zenvinor.shared.awt.image;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A button image: a strip of frames side by side, one per button state (0 normal, 1 highlighted,
 * 2 pressed, 3 disabled). Until setFrameSize is called a frame is a quarter of the strip.
 */
public class ImageBuffer
	extends ImageData
{
	protected int frameWidth = -1;
	protected int frameHeight = -1;

	/**
	 * Sets the size of one frame. Frame n starts at n * frameWidth in the strip.
	 */
	public void setFrameSize(int frameHeight, int frameWidth)
	{
		this.frameHeight = frameHeight;
		this.frameWidth = frameWidth;
	}

	/**
	 * Draws the frame of the given state at x, y.
	 */
	public void draw(Graphics g, int x, int y, int state)
	{
		if (g == null || image == null)
			return;
		int w = frameWidth >= 0 ? frameWidth : getWidth() / 4;
		int h = frameHeight >= 0 ? frameHeight : getHeight();
		int sx = state * w;
		g.drawImage(image, x, y, x + w, y + h, sx, 0, sx + w, h, null);
	}

	public ImageBuffer(String name, Image image)
	{
		super(name, image);
	}

	/**
	 * A copy that can be resized and framed without changing the source.
	 */
	public ImageBuffer(ImageData source)
	{
		super(source);
		if (source instanceof ImageBuffer)
		{
			frameWidth = ((ImageBuffer) source).frameWidth;
			frameHeight = ((ImageBuffer) source).frameHeight;
		}
	}
}
