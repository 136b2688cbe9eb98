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

/**
 * A button with a left image followed by text. Its width tracks the text.
 */
public class TopicNextButton extends LabeledButton {

    private ImageBuffer leftImage = null;
    private int imageWidth;

    @Override
    public String getForegroundKey() {
        if (PlayerContext.isResizableSkin())
            return "resizablebuttonItem.foreground.rollover";
        else
            return super.getForegroundKey();
    }

   public void releaseResources() {
        super.releaseResources();

        if(leftImage!= null) {
            leftImage.release();
            leftImage = null;
        }
    }

    /**
     * Width is image tile plus twice the alignment plus the text width. The text item gets the
     * text width plus the indent.
     */
    private void resizeToText() {
        if ( textItem != null ) {
            int width = textItem.getTextWidth( textFont ,
                                            LocaleHelper.getComponent(),
                                            TextUtil.toPlainText( getLabelText() ) );
            int indent = 2 * ((PageItem2)textItem).alignment;
            setSize( imageWidth + indent  + width, getSize().height);

            textItem.resize( width + indent, textItem.getSize().height, true);
        }
    }

    private void loadImage(String itemName) {
        //Read in the left side of the button

        String leftname = PlayerContext.getString( "M_" + itemName + "_IMAGELEFT");

        if (leftname != null) {
            this.leftImage = ImageLoader.loadImage
                    (leftname);
            if (this.leftImage != null) {
                // The image holds four tiles by button state, so one tile is a quarter of the
                // width.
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

            if (textItem != null) {
                textItem.setDisabled(textDisabled);
                // Text is drawn to the right of the left image.
                textItem.paintButton(g, x + textX + imageWidth,
                                    y + this.tabIndex);

            }
        }
    }

    protected void paintImage(java.awt.Graphics g, int x, int y) {
        if (isVisible() && this.leftImage != null) {
            leftImage.draw(g, x, y, this.buttonState);
        }
    }

    /**
     * Resized after the parent refresh so that the width follows the new label text.
     */
    public void refresh() throws IOException {
        super.refresh();
        resizeToText();
    }

    public TopicNextButton() {
        super("TopicTransNextTopicButton", PlayerContext.getString("M_AssessmentNextTopicButton"));
        // imageWidth stays 0 if no left image loads, so the text is not offset.
        this.imageWidth = 0;
        setBackgroundImage(( ImageBuffer )null );
        loadImage("TopicTransNextTopicButton");

        //Set the mnemonic
        setMnemonic( 38, true, true );

        //Add list
        registerListener((ActionListener) this);

        //register with PlayerController
        this.controller = PlayerController.getInstance();
    }

}
