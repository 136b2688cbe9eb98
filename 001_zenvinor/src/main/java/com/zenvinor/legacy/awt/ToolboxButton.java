/*
 * Implements a two-image toolbox button: a toggled button shows onImage and an untoggled one
 * offImage, and the current image is whichever of the two was picked last. buttonClicked flips the
 * toggle through setFocused, which repaints only when the image actually changes. Images come from
 * configured keys in the named constructors or from indexed images in loadResources.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionListener;
import java.io.IOException;

public class ToolboxButton
        extends ButtonFilteredItem
        implements Renderable {
    boolean toggled = false;
    protected ImageBuffer onImage;
    protected ImageBuffer offImage;

    protected void repaintButton() {
        clippedRepaint();
    }

    @Override
    public void setHovered(boolean toggled) {
        this.toggled = toggled;
        if (toggled) {
            image = onImage;
        } else {
            image = offImage;
        }
    }

    public void onSelectionChanged(boolean selected) {
    }

    @Override
    public void setFocused(boolean focused) {
        ImageBuffer previousImage = image;
        setHovered(focused);
        if (previousImage != image) {
            repaintButton();
        }
    }

    public boolean isToggled() {
        return toggled;
    }

    public void buttonClicked() {
        setFocused(!isToggled());
    }

    /**
     * Also makes the off image current; its frames are split at the button's width at the time of
     * the call, so bounds should be set first.
     */
    public void setOffImage(ImageBuffer imageBuffer) {
        image = imageBuffer;
        offImage = imageBuffer;
        if (offImage != null) {
            offImage.setFrameSize(imageBuffer.getHeight(), getBounds().width);
        }
    }

    public void setOnImage(ImageBuffer imageBuffer) {
        onImage = imageBuffer;
        if (onImage != null) {
            onImage.setFrameSize(imageBuffer.getHeight(), getBounds().width);
        }
    }

    @Override
    public void loadResources() throws IOException {
        // The course item's content must be an Integer n: image n becomes the off image and image
        // n + 1 the on image, and the height follows the off image.
        setOffImage(ImageLoader.loadIndexedImage(2, ((Integer) this.courseItem.copyContent()).intValue()));
        setOnImage(ImageLoader.loadIndexedImage(2, ((Integer) this.courseItem.copyContent()).intValue() + 1));
        setSize(getBounds().width, image.getHeight());
    }

    public ToolboxButton(String name) {
        super(name);
        // The _IMAGEON key fills offImage and the _IMAGEOFF key fills onImage.
        setOffImage(ImageLoader.loadImage(PlayerContext.getString(new StringBuffer().append("M_").append(name).append("_IMAGEON").toString())));
        setOnImage(ImageLoader.loadImage(PlayerContext.getString(new StringBuffer().append("M_").append(name).append("_IMAGEOFF").toString())));
    }

    public ToolboxButton(String name, ActionListener listener, String caption, Boolean flag) {
        super(name, listener, caption, flag.booleanValue());
        setOffImage(ImageLoader.loadImage(PlayerContext.getString(new StringBuffer().append("M_").append(name).append("_IMAGEON").toString())));
        setOnImage(ImageLoader.loadImage(PlayerContext.getString(new StringBuffer().append("M_").append(name).append("_IMAGEOFF").toString())));
    }

    /**
     * No images are set here; both stay null until they are set or loaded.
     */
    public ToolboxButton() {
    }
}
