/*
 * Draws a next-topic button from three images side by side: a left cap, a middle image stretched
 * to the caption's width and a right cap, each holding four state frames. Only the no-argument
 * constructor loads the caps, sets the mnemonic, registers itself as the action listener and
 * fetches the controller. A click goes through actionPerformed, which starts a LockUiTask for this
 * object, and its run closes the menu, panel and overlay and then advances the topic. update
 * enables or disables the button from the navigation state.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.LocaleHelper;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NextTopicBase extends ButtonFilteredItem implements Runnable, ActionListener {
    PlayerController controller;
    /**
     * Holds the middle image's frame width, which equals the last measured caption width once
     * layoutImages has resized the image.
     */
    private int imageWidth;
    /**
     * leftPad holds one frame width of rightImage and rightPad one frame width of leftImage;
     * paintImage uses rightPad as the middle image's x offset.
     */
    private int leftPad;
    private int rightPad;
    private ImageBuffer rightImage;
    private ImageBuffer leftImage = null;

    /**
     * The label width is the caption width plus paddingX on each side, and the button width adds
     * both caps; labelItem must be a PageItem2 for the cast. For example, a 60-pixel caption with
     * 20-pixel caps gives a 100-pixel button and a middle image copied and resized to 240 pixels,
     * four frames of 60.
     */
    private void layoutImages() {
        if (labelItem != null) {
            int textWidth = labelItem.measureStringWidth(baseFont, LocaleHelper.getGraphics(), TextUtil.toPlainText(getCaption()));
            labelItem.setSizeAndRemember(textWidth + ((PageItem2) labelItem).paddingX * 2, labelItem.getBounds().height, true);
            setSize(textWidth + rightPad + leftPad, getBounds().height);
            if (image != null && textWidth != imageWidth) {
                imageWidth = textWidth;
                image = new ImageBuffer(image);
                image.resize(imageWidth * 4, image.getHeight());
                image.setFrameSize(image.getHeight(), imageWidth);
            }
        }
    }

    /**
     * Each cap's frame width is a quarter of its image width, and its frame height is the button's
     * height at this moment, so bounds must be set before the call; a missing key or image leaves
     * that cap out and its pad at 0.
     */
    private void loadImages(String name) {
        String leftKey = PlayerContext.getString(new StringBuffer().append("M_").append(name).append("_IMAGELEFT").toString());
        if (leftKey != null) {
            leftImage = ImageLoader.loadImage(leftKey);
            if (leftImage != null) {
                rightPad = leftImage.getWidth() / 4;
                leftImage.setFrameSize(getBounds().height, rightPad);
            }
        }
        String rightKey = PlayerContext.getString(new StringBuffer().append("M_").append(name).append("_IMAGERIGHT").toString());
        if (rightKey != null) {
            rightImage = ImageLoader.loadImage(rightKey);
            if (rightImage != null) {
                leftPad = rightImage.getWidth() / 4;
                rightImage.setFrameSize(getBounds().height, leftPad);
            }
        }
    }

    @Override
    protected void paintImage(Graphics graphics, int x, int y) {
        if (isVisible()) {
            if (leftImage != null) {
                leftImage.draw(graphics, x, y, buttonState);
            }
            if (image != null) {
                image.draw(graphics, x + rightPad, y, buttonState);
            }
            if (rightImage != null) {
                rightImage.draw(graphics, x + rightPad + imageWidth, y, buttonState);
            }
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(getBounds().width, getBounds().height);
    }

    public void dispose() {
        super.dispose();
        if (leftImage != null) {
            leftImage.release();
            leftImage = null;
        }
        if (rightImage != null) {
            rightImage.release();
            rightImage = null;
        }
    }

    public void run() {
        controller.dismissMenu();
        controller.dismissPanel();
        controller.dismissOverlay();
        controller.navigator.advanceTopic();
    }

    public void actionPerformed(ActionEvent event) {
        // In mode 100 the click is ignored unless the navigation state's current mode is 4.
        if (PlayerController.getInstance().getMode() == 100) {
            NavigationState.getInstance();
            if (NavigationState.getCurrentMode() != 4) {
                return;
            }
        }
        // The click is also ignored while the button is disabled or while OffscreenImageContainer
        // has painting suppressed or the UI locked.
        if (isEnabled() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked) {
            LockUiTask.lock(this).start();
        }
    }

    public void update(NavigationState state) {
        setVisible(true);
        // The button is disabled when a reset is required, when the topic index equals the section
        // item count while navigation is suppressed, or when the lesson index equals the lesson
        // count and the topic index equals the section item count. Otherwise it is enabled, so
        // lesson index 2 of 3 lessons stays enabled.
        if (controller.resetRequired) {
            setEnabled(false);
        } else if (state.getTopicIndex() == state.getSectionItemCount() && controller.suppressNav) {
            setEnabled(false);
        } else if (state.getCourse().getLessons().length == state.getLessonIndex()
                && state.getTopicIndex() == state.getSectionItemCount()) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    public NextTopicBase() {
        super("AssessmentNextTopicButton", null, "Next Topic Button", true);
        rightImage = null;
        rightPad = 0;
        leftPad = 0;
        imageWidth = 0;
        loadImages("AssessmentNextTopicButton");
        setMnemonic(38, true, true);
        registerListener(this);
        controller = PlayerController.getInstance();
        layoutImages();
    }

    /**
     * These two constructors load no images and leave controller null, so run and update need
     * controller assigned first.
     */
    public NextTopicBase(String name, String text) {
        super(name, text, null, "Next Topic Button");
        rightImage = null;
        rightPad = 0;
        leftPad = 0;
        imageWidth = 0;
    }

    public NextTopicBase(String name) {
        super(name, null, "Next Topic Button", true);
        rightImage = null;
        rightPad = 0;
        leftPad = 0;
        imageWidth = 0;
    }
}
