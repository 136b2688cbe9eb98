/*
 * A next-topic button that draws a left-side image frame beside its text label and widens itself
 * to fit the caption. The constructor loads the left image from a string resource keyed by item
 * name, sets a mnemonic, registers itself as a listener and stores the player controller.
 * loadResources runs the superclass loader and then resizes to the text, so imageWidth set in the
 * constructor is counted in the width. paintButton draws background and border, then the image
 * frame for buttonState, then the label shifted right by imageWidth.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.LocaleHelper;

import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.io.IOException;

public class TopicNextButton extends NextTopicBase {

    private ImageBuffer leftImage = null;
    /**
     * Width of one image frame; stays 0 when no left image loads, so the layout and label offset
     * then ignore it.
     */
    private int imageWidth;

    @Override
    public String getForegroundKey() {
        if (PlayerContext.isResizableSkin())
            return "resizablebuttonItem.foreground.rollover";
        else
            return super.getForegroundKey();
    }

   public void dispose() {
        super.dispose();

        // Nulling after release keeps a second dispose call from releasing the buffer again.
        if(leftImage!= null) {
            leftImage.release();
            leftImage = null;
        }
    }

    private void resizeToText() {
        if ( labelItem != null ) {
            int width = labelItem.measureWidthOnComponent( baseFont ,
                                            LocaleHelper.getComponent(),
                                            TextUtil.toPlainText( getCaption() ) );
            // Twice the alignment pads both sides; alignment 3, text width 60 and imageWidth 20
            // give a button width of 86 and a label width of 66.
            int indent = 2 * ((PageItem2)labelItem).alignment;
            setSize( imageWidth + indent  + width, getSize().height);

            labelItem.setSizeAndRemember( width + indent, labelItem.getSize().height, true);
        }
    }

    private void loadLeftImage(String itemName) {
        //Read in the left side of the button

        String leftname = PlayerContext.getString( "M_" + itemName + "_IMAGELEFT");

        if (leftname != null) {
            this.leftImage = ImageLoader.loadImage
                    (leftname);
            if (this.leftImage != null) {
                // The image holds four frames side by side, so a 200-pixel-wide image gives
                // 50-pixel frames, sized to the current bounds height.
                this.imageWidth = this.leftImage.getWidth() / 4;
                this.leftImage.setFrameSize(getBounds().height,
                                            this.imageWidth);
            }
        }
    }

    public void paintButton(java.awt.Graphics g, int x, int y) {
        if (isVisible()) {
            paintBackgroundAndBorder(g);

            if (this.leftImage != null) {
                leftImage.draw(g, x,
                                         y, this.buttonState);
            }

            if (labelItem != null) {
                labelItem.paintAt(g, x + xOffset + imageWidth,
                                    y + this.yOffset);

            }
        }
    }

    protected void paintImage(java.awt.Graphics g, int x, int y) {
        if (isVisible() && this.leftImage != null) {
            leftImage.draw(g, x, y, this.buttonState);
        }
    }

    public void loadResources() throws IOException {
        super.loadResources();
        resizeToText();
    }

    public TopicNextButton() {
        super("TopicTransNextTopicButton", PlayerContext.getString("M_AssessmentNextTopicButton"));
        this.imageWidth = 0;
        image = null;
        // Frame height comes from whatever bounds exist at this point in construction.
        loadLeftImage("TopicTransNextTopicButton");

        //Set the mnemonic
        setMnemonic( 38, true, true );

        //Add list
        registerListener(this);

        //register with PlayerController
        this.controller = PlayerController.getInstance();
    }

}
