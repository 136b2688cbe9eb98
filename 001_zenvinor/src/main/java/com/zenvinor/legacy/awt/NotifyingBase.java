/*
 * Implements a feedback hotspot button that a FeedbackItem can take over: after selectIndex, paint
 * draws the item's image for the current button state, stretched to the button bounds, in place of
 * the normal button image. attach passes the item to the parent when the parent is itself an
 * ActivatableListener, and otherwise selects it here. loadResources loads the button image, sizes
 * the button to one of its four frames and adds a key listener whose releases reach
 * HotspotTracker.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.PlayerConstants;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.player.KeyboardHandler;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.IOException;

public class NotifyingBase
        extends ButtonFilteredItem
        implements com.zenvinor.legacy.awt.event.ActivatableListener,
        CourseInterfaceConstants,
        PlayerConstants,
        KeyboardHandler {
    private ImageData[] frames;
    private Rectangle hitBounds;
    private int selectedIndex = NO_SELECTION;
    public static final int NO_SELECTION = -1;

    static void forwardKey(NotifyingBase target, KeyEvent event) {
        target.handleKey(event);
    }

    public void clearSelection() {
        selectedIndex = NO_SELECTION;
        frames = null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void reset() {
        super.reset();
        hitBounds = null;
        images = null;
        frames = null;
    }

    @Override
    public void activate() {
        updateButtonState(0);
    }

    @Override
    public void deactivate() {
        updateButtonState(2);
    }

    /**
     * The item's images must have an entry for every buttonState value paint may see, because
     * paint indexes the array directly.
     */
    public void selectIndex(FeedbackItem item) {
        selectedIndex = item.getIndex();
        frames = item.getImages();
        setButtonState(-1);
        updateButtonState(1);
    }

    @Override
    public void attach(FeedbackItem item) {
        if (getParent() instanceof com.zenvinor.legacy.awt.event.ActivatableListener) {
            ((com.zenvinor.legacy.awt.event.ActivatableListener) getParent()).attach(item);
        } else {
            selectIndex(item);
        }
    }

    @Override
    public void paint(Graphics graphics) {
        // Without selected frames the inherited painting runs; with them, nothing is drawn while
        // the button is hidden.
        if (frames == null) {
            super.paint(graphics);
        } else if (isVisible()) {
            frames[buttonState].draw(graphics, new Rectangle(0, 0, getBounds().width, getBounds().height));
        }
    }

    /**
     * Only releases that HotspotTracker counts as feedback keys activate this hotspot.
     */
    private void handleKey(KeyEvent event) {
        if (HotspotTracker.isFeedbackKey(event)) {
            HotspotTracker.getInstance().activate(this);
        }
    }

    @Override
    public void loadResources() throws IOException {
        image = ImageLoader.loadIndexedImage(2, 1);
        // The image holds four frames side by side, so the button is a quarter of its width wide,
        // and hitBounds keeps the resulting bounds.
        setSize(image.getWidth() / 4, image.getHeight());
        image.setFrameSize(getBounds().height, getBounds().width);
        hitBounds = getBounds();
        addKeyListener(new KeyReleaseForwarder(this));
    }
}
