/*
 * Builds a button from a stretched centre image between optional left and right cap images, with
 * all images found through keys derived from a resource name in PlayerContext. loadImages reads
 * the caps and sets each frame width to a quarter of that image's width. setContentWidth stretches
 * the centre image to a new width, and getPreferredSize adds the three widths together. paint
 * draws the inherited button face shifted past the left cap and then draws the caps with the
 * current button state. loadResources can switch the button to a special resource set chosen by
 * the course item's content.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.LocaleHelper;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * This item implements a button drawn from left and right images
 * around a stretched main image, loaded by resource name.
 */
public class ImageButton extends ButtonFilteredItem 
{
    /**
     * Resizable skins use a fixed rollover colour key; otherwise the inherited key applies.
     */
    public String getRolloverForeground() {
        if ( PlayerContext.isResizableSkin() ) {
            return "resizablebuttonItem.foreground.rollover";
        }
        return super.getRolloverForeground();
    }
    
    /**
     * Stores the flag in the inherited centered field.
     */
    public void setShowBorder(boolean drawBorder)
    {
        centered = drawBorder;
    }

    public Dimension getPreferredSize()
    {
        // Without a left cap the current bounds are reported unchanged; otherwise width is left
        // cap + content + right cap, e.g. 12 + 80 + 12 = 104, and height stays the current height.
        if (leftImage == null)
        {
            return new Dimension(this.getBounds().width, this.getBounds().height);
        }
        return new Dimension(leftImageWidth + contentWidth + rightImageWidth, this.getBounds().height);
    }

   /** The main image height = lh = rh, but width wl + ww + wr = this item's width. */
    public void setContentWidth(int w)
    {
        // Also proceeds when both caps exist but contentWidth is still 0, so the first call after
        // loadImages gets through even if the width already matches.
        if (this.getSize().width != w || leftImage != null && rightImage != null && contentWidth == 0)
        {
            setSize(w, this.getSize().height);
            if (labelItem != null)
            {
                labelItem.setSize(w, labelItem.getSize().height);

                // If we have left and right images centre main image and resize main image to fit.
                if (leftImage != null && rightImage != null)
                {
                    // The centre image is rebuilt only when the label's preferred width differs
                    // from contentWidth, and contentWidth then becomes w rather than the label
                    // width.
                    if ((image != null)
                    && (labelItem.getPreferredSize().width != contentWidth))
                    {
                        // Adapt the image to the new size.
                        contentWidth = w;
                        // The image is wrapped in a new ImageBuffer, stretched to four times the
                        // content width and given frames of that width, e.g. w = 80 gives a
                        // 320-wide image with 80-wide frames.
                        image = new ImageBuffer(image);
                        image.resize(contentWidth * 4, image.getHeight());
                        image.setFrameSize(image.getHeight(), contentWidth);
                    }
                }
                else
                {
                    // Without both caps the centre image follows every width change, stretched to
                    // four times w and to the button's height.
                    image = new ImageBuffer(image);
                    image.resize(w * 4, this.getSize().height);
                    image.setFrameSize(this.getSize().height, w);
                }
            }
        }
    }


    public void paint (Graphics dg)
    {
        int x = 0, y = 0;
        if (leftImage == null)
        {
            super.paintButton(dg, 0, 0);
        }
        else
        {
            // With a left cap the inherited face is offset by the cap width so that it sits
            // between the caps.
            super.paintButton(dg, leftImageWidth , 0);
        }
        if (!this.isVisible())
        {
            return;
        }

        // Resizable skins draw at most one cap, the right one when imageOnFocus is set, otherwise
        // the left one when imageOnPress is set; other skins draw each cap present, with the right
        // cap at leftImageWidth + contentWidth.
        if ( PlayerContext.isResizableSkin() ) {
            if (this.imageOnFocus && (rightImage != null))
            {
                rightImage.draw(dg, x + leftImageWidth + contentWidth, y, buttonState);
            }
            else if (this.imageOnPress && (leftImage != null))
            {
                leftImage.draw(dg, x, y , buttonState);
            }
        }
        else {
            if (leftImage != null)
            {
                leftImage.draw(dg, x, y , buttonState);
            }
            if (rightImage != null)
            {
                rightImage.draw(dg, x + leftImageWidth + contentWidth, y, buttonState);
            }
        }
        if( Settings.getInstance().getBoolean("RECT_DEBUG")) 
        {
            Graphics debugGraphics = dg;
            Rectangle bounds = this.getBounds();
            debugGraphics.setColor(Color.black);
            debugGraphics.drawRect(0, 0, bounds.width-1, bounds.height-1);
        }
    }

    public void dispose ()
    {
        super.dispose();
        // The caps are released after the parent's dispose and then nulled, so getPreferredSize
        // and paint fall back to the cap-less path.
        if (leftImage != null)
            leftImage.release();
        if (rightImage != null)
            rightImage.release();
        leftImage = null;
        rightImage = null;
    }

    public void setActionListener(ActionListener actionListener)
    {
        // register the listener with the button filter
        this.registerListener(actionListener);
    }

    public void resizeToText()
    {
        if (labelItem != null)
        {
            // Runs only for a TextItem label with bordered2 set; the content width becomes the
            // plain caption width plus twice paddingX plus 6, e.g. 60 + 8 + 6 = 74.
            if (((TextItem)labelItem).bordered2)
            {
                int epsilon = 0;
                int width = labelItem.measureStringWidth(baseFont, 
                  LocaleHelper.getGraphics(), TextUtil.toPlainText(getCaption()));

                this.setContentWidth(width + (((PageItem2)labelItem).paddingX * 2 + 6));
                this.setSize(this.getPreferredSize().width + epsilon, this.getPreferredSize().height + epsilon);
            }
        }
    }

   private void loadImages(String resourceName)
   {
      String pref;

      // A missing key leaves that cap unchanged; if loading yields null the width fields are left
      // as they were.
      pref = PlayerContext.getString("M_" + resourceName + "_IMAGELEFT");
      if (pref != null)
      {
         leftImage = ImageLoader.loadImage(pref);
         if (leftImage != null)
         {
            // E.g. a 48-pixel-wide image gives 12; the left width also becomes xOffset, and each
            // frame takes the button's current height.
            leftImageWidth = leftImage.getWidth()/ 4;
            xOffset = leftImageWidth;
            leftImage.setFrameSize(this.getBounds().height, leftImageWidth);
         }
      }
      pref = PlayerContext.getString("M_" + resourceName + "_IMAGERIGHT");
      if (pref != null)
      {
         rightImage = ImageLoader.loadImage(pref);
         if (rightImage != null)
         {
            rightImageWidth = rightImage.getWidth()/ 4;
            rightImage.setFrameSize(this.getBounds().height, rightImageWidth);
         }
      }

      // The centre image is fitted to the label only once both caps and the label exist.
      if (leftImage != null && rightImage != null && labelItem != null)
      {
         setContentWidth(labelItem.getPreferredSize().width);
      }
   }

    public ImageButton() {
        // Has no resource name and no caps, so getPreferredSize just reports the bounds.
        super("");
        rightImage = null;
        leftImageWidth = 0;
        rightImageWidth = 0;
        contentWidth = 0;        
    }

    public ImageButton(String resourceName, ActionListener action, String caption)
    {
        // The label text comes from M_<resourceName>; images load before the listener is added,
        // and the button takes its preferred size only when a left cap was found.
        super(resourceName, PlayerContext.getInstance().getString("M_" + resourceName), null, caption);
        rightImage = null;
        leftImageWidth = 0;
        rightImageWidth = 0;
        contentWidth = 0;

        loadImages(resourceName);
        addActionListener(action);
        this.setVisible(true);
        fontFitted = true;
        layoutDone = true;

        if (leftImage != null)
        {
            setSize(this.getPreferredSize().width, this.getPreferredSize().height);
        }
    }

   public void loadResources() throws IOException
   {
      String specialKey = "";

      if (courseItem != null)
      {
         // The content must unbox as an Integer; 12 and 13 choose the EndCourseContinueButton or
         // EndCourseExitButton set, and any other value leaves the button as it is.
         int intCourseButton = (Integer) courseItem.copyContent();
         switch (intCourseButton)
         {
            case 12: specialKey = "EndCourseContinueButton"; break;
            case 13: specialKey = "EndCourseExitButton"; break;
            default: break;
         }
         if (specialKey.length() > 0)
         {
            // The special key replaces resourceKey, and then the main image, label and caps are
            // reloaded from it in that order.
            resourceKey = specialKey;
            loadImage(resourceKey);
            setLabel(PlayerContext.getString("M_" + specialKey), true);
            loadImages(specialKey);
            if  (leftImage != null)
            {
               setSize(this.getPreferredSize().width, this.getPreferredSize().height);
            }
         }
      }
      
   }

   protected ImageBuffer leftImage = null;
   protected ImageBuffer rightImage;
   protected int leftImageWidth;
   protected int rightImageWidth;
   protected int contentWidth;

}
