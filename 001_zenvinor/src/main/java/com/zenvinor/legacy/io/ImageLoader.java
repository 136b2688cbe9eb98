package com.zenvinor.legacy.io;

import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.IoCache;

import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * loads player images from the asset image folder.
 */
public class ImageLoader
    implements NavigationListener {

    /**
     * Set before the placeholder loads and never cleared. It turns a reentrant load into an error.
     */
    static boolean placeholderLoading = false;
    static ImageData placeholderImage;

    ////////////////////////////////////////////////////////////////////////
    //                                                                    //
    //                           STATIC METHODS                           //
    //                                                                    //
    ////////////////////////////////////////////////////////////////////////

    static final String IMAGE_DIR = "img8x6/";
    
    /**
     * get the current image folder for use in your own path
     * constructing expressions.
     *
     * @return string containing the image folder.
     * @see #resolveAssetPath(String)
     */
    static String getImageFolder() {
        // Same folder as IMAGE_DIR. resolveAssetPath builds every load path from it.
        return "img8x6/";
    }

    /**
     * load image specified by the supplied path.
     *
     * @param absolutePath the path, relative to the image folder, from which to load the image.
     * @return the loaded image; a missing image gets the placeholder's content.
     */
    public static ImageBuffer loadImage(String absolutePath) {

        ImageBuffer imageBuffer = null;
        try {
            imageBuffer = IoCache.loadImageBuffer(resolveAssetPath(absolutePath));
        } catch (IOException e) {
            System.out.println("couldn't load asset \"" + absolutePath + '\"');
            return new ImageBuffer(getPlaceholderImage());
        }
        // A buffer without an image gets the placeholder's image, so callers receive an image
        // rather than null.
        if (imageBuffer.getImage() == null)
            imageBuffer.setImage(getPlaceholderImage().getImage());
        return imageBuffer;
    }

    /**
     * load an image using indexed names.
     *
     * @param set   an index of some image set.
     * @param image specifies the particular image file in the group.
     * @return the loaded image.
     */
    public static ImageBuffer loadIndexedImage(int set, int image) {
        // Set and image index the folder and name tables. Values out of range throw
        // ArrayIndexOutOfBoundsException.
        return loadImage(IMAGE_FOLDERS[set] +
                IMAGE_NAMES[set][image] + ".gif");
    }

    /**
     * creates a transparent image of the given size, for a button that has no image file.
     */
    public static ImageBuffer createBlank(int width, int height) {
        return new ImageBuffer("blank", new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

    public static MediaTracker getMediaTracker() {
        return IoCache.createMediaTracker();
    }

    /**
     * Every image is registered with one tracker, then the method waits once for all. An
     * IOException stops the loop, and later entries stay null.
     */
    public static ImageData[] loadImages(String[] names, MediaTracker mt) {
        ImageData[] images = new ImageData[names.length];
        try {
            for (int i = 0; i < names.length; i++) {
                images[i] = IoCache.loadTrackedImage(
                    resolveAssetPath(names[i]), mt);
                if (images[i].getImage() == null)
                    images[i].setImage(
                        getPlaceholderImage().getImage());
            }
            IoCache.waitForAll(mt);
        } catch (IOException e) {
            System.out.println("couldn't load asset \"" + Arrays.asList(names) + '\"');
        }
        return images;
    }

    ////////////////////////////////////////////////////////////////////////
    // INDEXED IMAGE SET LOADING 
    ////////////////////////////////////////////////////////////////////////

    protected static ImageData[] loadImageSet(int set, int image, String[] types) {
        MediaTracker tracker = IoCache.createMediaTracker();
        String baseName = IMAGE_FOLDERS[set] + IMAGE_NAMES[set][image];
        String[] kit = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            // Each type suffix yields one name. Base "nav/next" with type "_up" gives
            // "nav/next_up.gif".
            kit[i] = baseName + types[i] + ".gif";
        }
        return loadImages(kit, tracker);
    }
    /**
     * load default image set of a specified group and image index.
     * @param set   an index of some image set.
     * @param image specifies the particular image file in the group.
     * @return array of ImageData objects, one per state defined by NavigationListener.
     */
    public static ImageData[] loadDefaultImageSet(int set, int image) {
        // Returns one image per entry of IMAGE_STATES, in that order.
        return loadImageSet(set, image, IMAGE_STATES);
    }

    /**
     * load a single gif image of a group, using the first state suffix.
     *
     * @param set   group index defining what image names to use 
     * @param image index in the group specifying the actual name 
     * @return the loaded image
     */
    public static ImageData loadGifImage(int set, int image) {
        // The name always gets ".gif", unlike loadIndexedGifImage, which keeps .jpg and .png
        // names.
        return loadImageAsset(IMAGE_FOLDERS[set] + IMAGE_NAMES[set][image] + IMAGE_STATES[0] + ".gif");
    }

    /**
     * waits for the tracked images but catches the exceptions.
     */
    public static void waitForImages(MediaTracker tracker) {
        try {
            // Failures are only logged, so the caller continues with whatever images finished.
            IoCache.waitForAll(tracker);
        } catch (IOException ie) {
            System.out.println("error reading image group");
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // NAVIGATION IMAGE ASSET LOADING --- MEDIA TRACKED VERSIONS 
    ////////////////////////////////////////////////////////////////////////

    /**
     * load an image registered with the given media tracker.
     *
     * @param mt a MediaTracker object managing this image or images
     * @return ImageData object containing the loaded image or placeholder.
     */
    public static ImageData loadImageTracked(String relativePath, MediaTracker mt) {
        ImageData imageData = null;
        try {
            imageData = IoCache.loadTrackedImage(resolveAssetPath(relativePath), mt);
        } catch (IOException e) {
            System.out.println("couldn't load asset \"" + relativePath + '\"');
            return new ImageData(getPlaceholderImage());
        }
        if (imageData.getImage() == null)
            imageData.setImage(getPlaceholderImage().getImage());
        return imageData;
    }

    /**
     * load a tracked image from the folder of an image set.
     *
     * @param rsrc index of the image set
     * @param mt the media tracker managing the image
     * @return the loaded image.
     */
    public static ImageData loadIndexedImageTracked(int rsrc, String fileName, MediaTracker mt) {
        return loadImageTracked(IMAGE_FOLDERS[rsrc] + fileName, mt);
    }

    /**
     * load a tracked indexed image; names not ending in .jpg or .png get
     * the .gif extension.
     */
    public static ImageData loadIndexedImageByFormat(int set, int image,
                                                     MediaTracker mt) {

        ImageData imageData = null;
        // Lowercased with Locale.ENGLISH so locale rules, such as Turkish dotted and dotless i,
        // don't change the extension check.
        if (IMAGE_NAMES[set][image].toLowerCase(Locale.ENGLISH).endsWith(".jpg") ||
            IMAGE_NAMES[set][image].toLowerCase(Locale.ENGLISH).endsWith(".png")) {
            imageData = loadImageTracked(IMAGE_FOLDERS[set] +
                                         IMAGE_NAMES[set][image], mt);
        } else {
            imageData = loadImageTracked(IMAGE_FOLDERS[set] +
                                         IMAGE_NAMES[set][image] + ".gif", mt);
        }
        return imageData;
    }

    ////////////////////////////////////////////////////////////////////////
    // NAVIGATION IMAGE ASSET LOADING --- LEGACY VERSIONS
    ////////////////////////////////////////////////////////////////////////

    /**
     * load an image with no media tracking.
     *
     * @return ImageData object containing the loaded image or placeholder.
     */
    public static ImageData loadImageAsset(String relativePath) {
        ImageData imageData = null;
        try {
            imageData = IoCache.loadImage(
                resolveAssetPath(relativePath));
        } catch (IOException e) {
            System.out.println("couldn't load asset \"" + relativePath + '\"');
            return new ImageData(getPlaceholderImage());
        }
        if (imageData.getImage() == null)
            imageData.setImage(getPlaceholderImage().getImage());
        return imageData;
    }

    /**
     * load an image from the folder of an image set.
     *
     * @return ImageData object containing the loaded image or placeholder.
     */
    public static ImageData loadIndexedImageAsset(int set, String relativePath) {
        return loadImageAsset(IMAGE_FOLDERS[set] + relativePath);
    }

    /**
     * load an indexed image; names not ending in .jpg or .png get the
     * .gif extension.
     * @param set index of the image set.
     * @param item index of the particular file within the set
     * @return ImageData object containing the loaded image.
     */
    public static ImageData loadIndexedGifImage(int set, int item) {
        String string = IMAGE_NAMES[set][item];
        ImageData imageData = null;
        if (string.toLowerCase(Locale.ENGLISH).endsWith(".jpg") ||
            string.toLowerCase(Locale.ENGLISH).endsWith(".png")) {
            imageData = loadImageAsset(IMAGE_FOLDERS[set] +
                                       string);
        } else {
            imageData = loadImageAsset(IMAGE_FOLDERS[set] +
                                       string + ".gif");
        }
        return imageData;
    }

    /**
     * returns the placeholder image used for images that could not be
     * loaded, loading it on first use.
     */
    public static ImageData getPlaceholderImage() {
        // Loaded once and then cached. If loading the placeholder itself needs the placeholder,
        // the flag throws instead of recursing forever. After such a failure, every later call
        // throws too.
        if (placeholderImage == null) {

            if (placeholderLoading)
                throw new RuntimeException("player image data not available -- cannot continue");

            placeholderLoading = true;
            // load runs before the image is handed out.
            placeholderImage = loadIndexedGifImage(2, 20);
            placeholderImage.load();
        }
        return placeholderImage;
    }

    public static String resolveAssetPath(String relativePath) {  
        // "a.gif" resolves to "assets/img8x6/a.gif".
        return "assets/" + getImageFolder() + relativePath;  
    }  
     
}
