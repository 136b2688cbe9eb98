package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.shared.awt.image.ImageData;

import java.awt.Graphics;
import java.io.IOException;

/**
 * A button composed of two images: a normal one and a pressed one.
 **/
public class DualImageButton extends ButtonImageItem
{
    /**
     * Paints the current image and, in button states 1 and 2, a focus rectangle.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        if (buttonState==1 || buttonState==2)
        {
            drawFocusRect(true, g);
        }
    }

    /**
     * Load the Button's image content. The first image is the normal image,
     * the image that follows it (content id plus one) is the pressed image.
     */
    public void loadResources() throws IOException {
        // All four state slots share one normal image, and all four pressed slots share one
        // pressed image. The picture therefore changes only when the whole set is switched, not
        // with buttonState.
        normalImages = new ImageData[4];
        pressedImages = new ImageData[4];
        ImageData normal = ImageLoader.loadGifImage(2, (Integer)courseItem.copyContent());
        // For example, content id 40 loads image 40 as normal and 41 as pressed.
        ImageData pressed = ImageLoader.loadGifImage(2, (Integer)courseItem.copyContent() + 1);

        for (int i=0; i<normalImages.length; i++)
        {
            normalImages[i] = normal;
            pressedImages[i] = pressed;
        }

        this.images = normalImages;
        // Sized to fit both images, e.g. 20x10 and 18x12 give 20x12.
        setSize(Math.max(normal.getWidth(), pressed.getWidth()),
                    Math.max(normal.getHeight(), pressed.getHeight()));
    }
}
