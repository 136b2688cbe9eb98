package com.zenvinor.shared.io;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ConnectionFactory;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Loads the images and files of the player and of the course, and keeps the images it has read by
 * URL, so each is read once. Paths are taken from the player's base URL; names of player images
 * from its image folder. An image that cannot be read gives an ImageData without an image.
 */
public class IoCache
{
	/**
	 * The folder of the player's images, under the player's base URL.
	 */
	private static final String IMAGE_FOLDER = "assets/img8x6/";

	/**
	 * URL text to Image, or to Boolean.FALSE for a URL that could not be read.
	 */
	private static Hashtable images = new Hashtable();

	/**
	 * MediaTracker needs a component; it only serves as the image observer here.
	 */
	private static final Component trackerComponent = new Canvas();

	/**
	 * Forgets the images read so far, as a new course is loaded.
	 */
	public static synchronized void clear()
	{
		images.clear();
	}

	/**
	 * Frees the images read so far and forgets them, as the player shuts down.
	 */
	public static synchronized void release()
	{
		for (Enumeration e = images.elements(); e.hasMoreElements();)
		{
			Object image = e.nextElement();
			if (image instanceof Image)
				((Image)image).flush();
		}
		images.clear();
	}

	/**
	 * The image at a path under the player's base URL, loaded.
	 */
	public static ImageData loadImage(String path) throws IOException
	{
		URL url = new URL(getBaseUrl(), path);
		return new ImageData(url.toString(), readImage(url, null));
	}

	public static ImageBuffer loadImageBuffer(String path) throws IOException
	{
		URL url = new URL(getBaseUrl(), path);
		return new ImageBuffer(url.toString(), readImage(url, null));
	}

	/**
	 * A player image by its name in the image folder. When it cannot be read, the placeholder
	 * image stands in for it with usePlaceholder, and null is returned without.
	 */
	public static ImageBuffer loadImage(String name, boolean usePlaceholder) throws IOException
	{
		URL url = new URL(getBaseUrl(), IMAGE_FOLDER + name);
		Image image = readImage(url, null);
		if (image == null)
		{
			if (!usePlaceholder)
				return null;
			image = ImageLoader.getPlaceholderImage().getImage();
		}
		return new ImageBuffer(url.toString(), image);
	}

	/**
	 * The image at a path under the player's base URL, registered with the tracker and not
	 * waited for; waitForAll waits for all of them.
	 */
	public static ImageData loadTrackedImage(String path, MediaTracker tracker) throws IOException
	{
		URL url = new URL(getBaseUrl(), path);
		return new ImageData(url.toString(), readImage(url, tracker));
	}

	public static MediaTracker createMediaTracker()
	{
		return new MediaTracker(trackerComponent);
	}

	/**
	 * Waits for the tracker's images. An image that fails to decode, or an interrupt, gives an
	 * IOException once the wait is over.
	 */
	public static void waitForAll(MediaTracker tracker) throws IOException
	{
		try
		{
			tracker.waitForAll();
		}
		catch (InterruptedException e)
		{
			throw new IOException("interrupted while loading images");
		}
		if (tracker.isErrorAny())
			throw new IOException("error reading image group");
	}

	/**
	 * The course image at the URL, loaded; the placeholder image when it cannot be read.
	 */
	public static Object openStream(URL url) throws IOException
	{
		Image image = readImage(url, null);
		if (image == null)
			return ImageLoader.getPlaceholderImage();
		return new ImageData(url.toString(), image);
	}

	/**
	 * The bytes of the file at the URL; with useProxy it is read through the player's proxy.
	 */
	public static Object openContent(URL url, boolean useProxy) throws IOException
	{
		if (useProxy)
			url = new URL(PlayerContext.getInstance().getProxiedUrl(url.toString()));
		return readBytes(url);
	}

	private static URL getBaseUrl()
	{
		return PlayerContext.getInstance().getCodeBase();
	}

	/**
	 * The image at the URL from the cache, or read now; null when it cannot be read. Without a
	 * tracker the image is loaded before it is returned.
	 */
	private static Image readImage(URL url, MediaTracker tracker)
	{
		String key = url.toString();
		Object cached;
		synchronized (IoCache.class)
		{
			cached = images.get(key);
		}
		if (cached == Boolean.FALSE)
			return null;
		Image image = (Image)cached;
		if (image == null)
		{
			try
			{
				image = Toolkit.getDefaultToolkit().createImage(readBytes(url));
			}
			catch (IOException e)
			{
				image = null;
			}
			if (image != null && tracker == null && !waitFor(image))
				image = null;
			synchronized (IoCache.class)
			{
				images.put(key, image != null ? (Object)image : Boolean.FALSE);
			}
		}
		if (image != null && tracker != null)
			tracker.addImage(image, 0);
		return image;
	}

	/**
	 * Waits for the image to load; false when it cannot be decoded.
	 */
	private static boolean waitFor(Image image)
	{
		MediaTracker tracker = createMediaTracker();
		tracker.addImage(image, 0);
		try
		{
			tracker.waitForID(0);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		return !tracker.isErrorID(0);
	}

	private static byte[] readBytes(URL url) throws IOException
	{
		InputStream in = ConnectionFactory.getInstance().openConnection(url).getInputStream();
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}
}
