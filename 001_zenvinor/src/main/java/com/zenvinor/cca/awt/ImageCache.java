package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.image.PageImage;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.IoCache;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The images of the pages' items by their names in the player's image folder, loaded once and
 * shared until clear frees them.
 */
public class ImageCache {

	private static Hashtable images = new Hashtable();

	/**
	 * The image of the name; when it can't be read, the placeholder image with usePlaceholder,
	 * else null.
	 */
	public static synchronized PageImage getImage(String name, boolean usePlaceholder) {
		PageImage image = (PageImage)images.get(name);
		if(image == null) {
			ImageData data = null;
			try {
				data = IoCache.loadImage(name, usePlaceholder);
			}
			catch(Exception e) {
				System.out.println("ImageCache: cannot read " + name + ": " + e);
			}
			if(data == null) {
				return null;
			}
			image = new PageImage(data);
			images.put(name, image);
		}
		return image;
	}

	public static synchronized void clear() {
		for(Enumeration e = images.elements(); e.hasMoreElements(); ) {
			((PageImage)e.nextElement()).freeAllResources();
		}
		images.clear();
	}
}
