/*
 * Holds the image behind a page item, obtained from a location, from given ImageData, from an
 * indexed image, or from the course item's content according to its index. When descriptions are
 * enabled, it may attach a hidden TextItem, and getAccessibleText reports that item's text.
 * Painting either draws the image, plus a border for index 1, or a plain placeholder box when
 * accessibility is on and the image is a placeholder. The hasImage flag controls whether
 * updateState passes the image to the navigation state.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.awt.ContentItem;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.awt.item.ItemPaintable;
import com.zenvinor.shared.io.IoCache;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.IOException;
import java.util.Locale;

/**
 * Page item that loads and holds an image, with an optional text description.
 */

public class ImageItem extends PageItem2 implements ContentItem, ItemPaintable{

    protected ImageData image;
    protected boolean hasImage;
    protected TextItem textItem = null;

    public void setVisible(final boolean visibleFlag) {
        super.setVisible(visibleFlag);
    }

    public void setHidden(final boolean hidden) {
        this.setVisible(!hidden);
    }

    /**
     * The attached text item is released along with this item, but only when releaseOnReset is
     * set.
     */
    public void reset() {
        // When releaseOnReset is false, the image and text item are kept.
        if (releaseOnReset == true) {
            super.reset();
            if (this.textItem != null) {
                textItem.reset();
            }
            this.textItem = null;
            this.image = null;
        }
    }

    /**
     * Only items whose hasImage is true report their image; indexes other than 1 and 35 clear
     * hasImage even when an image was loaded.
     */
    public void updateState(int offsetX, int offsetY, NavigationState nState) {
        if (this.isImageLoaded()) {
            nState.setImage(offsetX, offsetY, image);
        }
    }

    public boolean isImageLoaded() {
        return this.hasImage;
    }

    public void paintItem(Graphics g, int startX, int startY) {
        image.draw(g, startX, startY);
    }

    public void paintInBounds(Graphics g, Rectangle r) {
        this.setBounds(r);
        this.paint(g);
    }

    public void paint(final Graphics g) {

        // The box covers the item's own bounds from its origin and draws no image.
        if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.isPlaceholderImage(this.getImageName())) {

            g.setColor(SystemColor.control);
            g.fillRect(0, 0, this.getBounds().width, this.getBounds().height);

            g.setColor(SystemColor.controlShadow);
            g.drawRect(0, 0, this.getBounds().width, this.getBounds().height);

        } else {

            if (this.image != null) {
                this.image.draw(g, 0, 0);
            }
            if (this.courseItem != null && this.courseItem.getIndex() == 1) {
                this.paintBorder(g, 0, 0);
            }
        }

    }

    public void update(Graphics g) {
        paint(g);
    }

    /**
     * A failed load leaves image null and hasImage false, so the image-drawing step of paint skips
     * drawing.
     */
    public ImageItem(final Rectangle rect, final String location, final boolean hiddenFlag) {
        super(rect, hiddenFlag);
        this.hasImage = true;
        try {
            image = IoCache.loadImage(location);
        } catch (IOException ioE) {
            this.hasImage = false;
        }
    }

    public ImageItem(final Rectangle rect, final ImageData image, final boolean hiddenFlag) {
        super(rect, hiddenFlag);
        this.hasImage = true;
        this.image = image;
    }

    public ImageItem(Rectangle rect, int context, int name, boolean hiddenFlag) {
        super(rect, hiddenFlag);
        this.hasImage = true;
        image = ImageLoader.loadIndexedGifImage(context, name);
    }

    /**
     * Keeps only the part after the last slash, so "a/b/Pic.gif" becomes "Pic.gif". It then tries
     * that key as given, in lowercase, and in uppercase. If an exception is thrown, it retries the
     * lowercase and then the uppercase key. When no description is found it returns an empty
     * string, never null.
     */
    private String lookupImageDescription(final String imageName) {
        // Get part after last slash so it looks like a local filename

        String localName = imageName.substring(imageName.lastIndexOf("/") + 1, imageName.length());
        String description = null;

        if (PlayerContext.imageDescriptions != null) {
            try {
                description = (String) PlayerContext.imageDescriptions.getProperty(localName);
                if (description == null) {
                    description = (String) PlayerContext.imageDescriptions.getProperty(localName.toLowerCase(Locale.ENGLISH));
                }
                if (description == null) {
                    description = (String) PlayerContext.imageDescriptions.getProperty(localName.toUpperCase(Locale.ENGLISH));
                }
            } catch (Exception e) {
                try {
                    description = (String) PlayerContext.imageDescriptions.getProperty(localName.toLowerCase(Locale.ENGLISH));
                } catch (Exception e2) {
                    try {
                        description = (String) PlayerContext.imageDescriptions.getProperty(localName.toUpperCase(Locale.ENGLISH));

                    } catch (Exception e3) {
                        // Ignore the exception
                    }
                }
            }
        }

        if (description == null) {
            description = "";
        }

        return description;
    }
    
    /**
     * Returns null when there is no text item or it has no text.
     */
    public String getAccessibleText() {
    	String accessibleText = null;
        TextItem ti = this.getTextItem();
        if ((ti != null) && (ti.getText() != null)) {
        	accessibleText = ti.getText();
        }
        return accessibleText;
    }

    public TextItem getTextItem() {
        return this.textItem;
    }

    public String getImageName() {
    	String istring = null;
    	
    	if (this.image != null) {
    		istring = this.image.name;
    	}
    	
    	return istring;
    }

    /**
     * Does nothing unless graphic descriptions are enabled. It creates the text item over this
     * item's bounds on first use and updates its text afterwards. In preview mode the text item is
     * hidden.
     */
    public void setDescription(String description) {
        if (Settings.getInstance().getBoolean("DISPLAY_GRAPHIC_DESCRIPTIONS")) {

            if (this.textItem == null) {
                this.textItem = new TextItem(this.getBounds(), description, true, false);
                this.textItem.enableShrinkToFit();
            } else {
                this.textItem.setFormattedText(description);
            }

            if (Settings.isPreviewMode()) {
                this.textItem.setVisible(false);
            }
        }
    }


    /**
     * The course item's index picks the source. Indexes 1 and 35 take ImageData straight from its
     * content. Index 17 loads a named asset, except "customized.gif" in any case, which leaves
     * image unchanged. Index 24 and all other indexes load an indexed GIF from the number in the
     * content. Only indexes 1 and 35 set hasImage.
     */
    public void loadResources() throws IOException {
        switch (courseItem.getIndex()) {
            case 1:
            case 35:
                image = (ImageData) courseItem.copyContent();

                // Add a hidden text description, except for "assets" images
                if (Settings.getInstance().getBoolean("DISPLAY_GRAPHIC_DESCRIPTIONS") && image.name.indexOf("assets") == -1) {

                    String desc = this.lookupImageDescription(image.name);
                    // A found description gets the image prefix string; otherwise a fallback
                    // message string is used.
                    if (desc != null && desc.length() > 0) {
                        String textImageDescription = PlayerContext.getString("M_ImagePrefix");
                        if (textImageDescription != null) {
                            desc = textImageDescription + " " + desc;
                        }
                    } else {
                        desc = PlayerContext.getString("M_ImagePrefixStyleOnly");
                    }

                    // The text item copies the course item's bounds and starts hidden.
                    textItem = new TextItem(new Rectangle(courseItem.getBounds()), desc, true, false);
                    textItem.setVisible(false);
                }

                // A FocusHandler is added whether or not a text item was made.
                if (textItem == null) {
					addFocusListener(new com.zenvinor.legacy.awt.event.FocusHandler(this));
                } else {
                    addFocusListener(new com.zenvinor.legacy.awt.event.FocusHandler(this));
                }
                this.hasImage = true;
                break;
            case 17:
                String name = (String) courseItem.copyContent();
                if(!name.equalsIgnoreCase("customized.gif")) {
                    image = ImageLoader.loadIndexedImageAsset(5, name);
                }
                this.hasImage = false;
                break;
            case 24:
                image = ImageLoader.loadIndexedGifImage(4, ((Integer) courseItem.copyContent()).intValue());
                this.hasImage = false;
                break;
            default:
                image = ImageLoader.loadIndexedGifImage(2, ((Integer) courseItem.copyContent()).intValue());
                this.hasImage = false;
                break;
        }
        // The item takes the image's size; without an image its size stays as it was.
        if (image != null) {
            this.setSize(image.getWidth(), image.getHeight());
        }
    }

    public ImageData getImage() {
        return this.image;
    }

    public ImageItem() {
        this.hasImage = true;
    }
}
