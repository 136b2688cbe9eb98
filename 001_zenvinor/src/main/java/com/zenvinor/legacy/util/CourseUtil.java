package com.zenvinor.legacy.util;

import com.zenvinor.legacy.awt.ImageItem;
import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.io.course.QuestionButtonItem2;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * General Utility methods for doing work on UI components in the course.
 */
public class CourseUtil
{
    /**
     * Loads an image from the course package using the keys provided to find
     * an image file and an XY coordinate.
     *
     * @param imageName The string fragment that identifies the image in the
     * property keys.
     *
     * @return ImageItem The image and its X, Y location on the screen.
     */
    public static ImageItem loadCourseImage(String imageName)
    {
        ImageItem ii = null;
        // Keys are M_8x6 plus the name plus File, X or Y. Without a File key null is returned, and
        // X and Y default to 0.
        String imageSrc = PlayerContext.getString(new StringBuffer("M_8x6").append(imageName).append("File").toString());
        if(imageSrc != null)
        {
            int imageX = PlayerContext.getInt(new StringBuffer("M_8x6").append(imageName).append("X").toString(), 0);
            int imageY = PlayerContext.getInt(new StringBuffer("M_8x6").append(imageName).append("Y").toString(), 0);
            ImageData imageData = ImageLoader.loadImageAsset(imageSrc);
            ii = new ImageItem(new Rectangle(imageX, imageY, imageData.getWidth(), imageData.getHeight()),
                               imageData, true);

        }
        return ii;
    }

    /** Randomly shuffle an array of QuestionButtonItem2 objects.
    * Items are shuffled every time this is called, so the seed is
    * a timestamp advanced on each call.
    * @param QuestionButtonItem2 array
    * @return shuffled QuestionButtonItem2 array
    */
    public static QuestionButtonItem2[] shuffleItems(QuestionButtonItem2[] objects)
    {
        if (objects == null || objects.length == 0)
        {
            return objects;
        }
        // The shared counter advances on every call, so repeated calls get different orders. The
        // same seed plus size reproduces an order.
        int IterationCount = ++seed;
        int size = objects.length;
        Hashtable objByPos = new Hashtable(size);

        UnbiasedRandom r = new UnbiasedRandom(IterationCount + size);

        for (int i = 0; i < size; i++)
        {
            // get random number // 0 <= x < size
            int pos = r.nextInt(size);
            // Draws again until a free slot turns up, so each position gets exactly one item and
            // the gather loop finds no gaps. Later items need more draws as slots fill.
            while (objByPos.containsKey(String.valueOf(pos)))
            {
                // we already have something at that position
                // pick another random location
                pos = r.nextInt(size);
            }
            objByPos.put(String.valueOf(pos), objects[i]);
        }

        QuestionButtonItem2[] shuffled = new QuestionButtonItem2[size];
        for (int i = 0; i < size; i++)
        {
            shuffled[i] = (QuestionButtonItem2)objByPos.get(String.valueOf(i));
        }
        return shuffled;
    }

    /** Randomly shuffle an array of MultiItemPage objects that may contain null
    * elements.  The returned array holds only the non-null elements.
    * Items are shuffled every time this is called, so the seed is
    * a timestamp advanced on each call.
    * @param MultiItemPage array
    * @return shuffled MultiItemPage array
    */
    public static MultiItemPage[] shuffleNonNull(MultiItemPage[] objects)
    {
        if (objects == null || objects.length == 0)
        {
            return objects;
        }

        int IterationCount = ++seed;
        // Positions range over non-null items only. An all-null array yields an empty array, and
        // nextInt is never called with 0.
        int size = 0;
        for (int i = 0; i < objects.length; i++)
        {
            if (objects[i] != null)
            {
                size++;
            }
        }
        Hashtable objByPos = new Hashtable(size);

        UnbiasedRandom r = new UnbiasedRandom(IterationCount + size);

        for (int i = 0; i < objects.length; i++)
        {
            if (objects[i] == null)
            {
                continue;
            }
            // get random number // 0 <= x < size
            int pos = r.nextInt(size);
            while (objByPos.containsKey(String.valueOf(pos)))
            {
                // we already have something at that position
                // pick another random location
                pos = r.nextInt(size);
            }
            objByPos.put(String.valueOf(pos), objects[i]);
        }

        MultiItemPage[] shuffled = new MultiItemPage[size];
        for (int i = 0; i < size; i++)
        {
            shuffled[i] = (MultiItemPage)objByPos.get(String.valueOf(i));
        }
        return shuffled;
    }

     /**
     * CourseUtil constructor
     */
    private CourseUtil() { }

// Variables
    /** Private variable used to randomly shuffle array items in utility methods */
    static int seed = (int)System.currentTimeMillis();

} // class CourseUtil
