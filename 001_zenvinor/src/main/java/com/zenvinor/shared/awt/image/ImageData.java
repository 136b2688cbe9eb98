package com.zenvinor.shared.awt.image;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * An image of the player or of the course, with the name it was loaded under. The same object is
 * handed to every item that shows the image, so release() only frees the decoded pixels: the
 * image can still be drawn afterwards and is then decoded again.
 */
public class ImageData
{
	/**
	 * The path the image was loaded from; the course keeps its images by this name.
	 */
	public String name;

	protected Image image;
	protected int width = -1;
	protected int height = -1;

	/**
	 * MediaTracker needs a component; it only serves as the image observer here.
	 */
	private static final Component trackerComponent = new Canvas();

	public Image getImage()
	{
		return image;
	}

	public void setImage(Image image)
	{
		this.image = image;
		width = -1;
		height = -1;
	}

	/**
	 * Whether the image is fully loaded. Loading is started if it was not, so a caller that asks
	 * again later finds it done.
	 */
	public boolean isLoaded()
	{
		if (image == null)
			return false;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		int flags = toolkit.checkImage(image, -1, -1, null);
		if ((flags & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0)
			return true;
		toolkit.prepareImage(image, -1, -1, null);
		return false;
	}

	/**
	 * Waits until the image is loaded (or has failed to load).
	 */
	public void load()
	{
		if (image == null)
			return;
		MediaTracker tracker = new MediaTracker(trackerComponent);
		tracker.addImage(image, 0);
		try
		{
			tracker.waitForID(0);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		tracker.removeImage(image);
	}

	/**
	 * The width in pixels, 0 without an image. Waits for the image if its size is not known yet.
	 */
	public int getWidth()
	{
		if (width < 0)
			readSize();
		return Math.max(width, 0);
	}

	public int getHeight()
	{
		if (height < 0)
			readSize();
		return Math.max(height, 0);
	}

	private void readSize()
	{
		if (image == null)
			return;
		if (image.getWidth(null) < 0 || image.getHeight(null) < 0)
			load();
		width = image.getWidth(null);
		height = image.getHeight(null);
	}

	/**
	 * Scales the image to the given size. The image is replaced, so callers that share the object
	 * with others scale a copy.
	 */
	public void resize(int width, int height)
	{
		if (image == null || width <= 0 || height <= 0)
			return;
		image = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		load();
		this.width = width;
		this.height = height;
	}

	public void draw(Graphics g, int x, int y)
	{
		draw(g, x, y, (ImageObserver) null);
	}

	/**
	 * Draws the image; the observer is told as more of it (or the next frame of an animation)
	 * arrives.
	 */
	public void draw(Graphics g, int x, int y, ImageObserver observer)
	{
		if (g != null && image != null)
			g.drawImage(image, x, y, observer);
	}

	/**
	 * Draws the image scaled into the rectangle.
	 */
	public void draw(Graphics g, Rectangle r)
	{
		if (g != null && image != null)
			g.drawImage(image, r.x, r.y, r.width, r.height, null);
	}

	/**
	 * Frees the decoded pixels of the image.
	 */
	public void release()
	{
		if (image != null)
			image.flush();
	}

	public ImageData(String name, Image image)
	{
		this.name = name;
		this.image = image;
	}

	/**
	 * A copy that shares the image until one of the two is resized.
	 */
	public ImageData(ImageData source)
	{
		this(source.name, source.image);
		width = source.width;
		height = source.height;
	}
}
