/*
 * Draws a text label on a badge built from optional left, middle and right images, and keeps the
 * middle part sized to the label. loadImages, called from init, reads the three images from file
 * attributes, records their widths, and sets the middle to a configured total width minus the side
 * widths. setLabel widens the middle image when the text needs more room and returns to the
 * default middle otherwise, then resizes the item and asks the parent page to relayout. paint
 * draws the images, then the inherited text shifted right by the left image's width.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.GroupPageAwt;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.IoCache;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.LocaleHelper;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * PageHeaderBadgeItem
 * <br><br>
 * A label drawn over a badge made of left, middle and right images. 
 * The middle image is scaled to fit the label text.
 */
public class PageHeaderBadgeItem extends InputTextItemAcc {
   protected ImageData rightImage;
   private ImageData leftImage;
   /**
    * The middle width for short labels: the configured total minus the left and right widths, as
    * set by loadImages.
    */
   private int maxWidth;
   private int leftWidth;
   private int rightWidth;
   private int middleWidth;
   /**
    * The image drawn between the sides. loadImages makes it the same object as defaultMiddleImage,
    * and setLabel may resize it.
    */
   private ImageData middleImage = null;
   /**
    * The middle image as loaded, kept so that setLabel can go back to it when the label fits.
    */
   private ImageData defaultMiddleImage = null;

   public void setLabel(String txt) {
      //...This method sets the label and checks to see if the length
      //...necessitates a resize.
      super.setLabel(txt);
      if (middleImage != null) {
         // Text width plus padding on both sides. For example, with maxWidth 120 and padding 4, a
         // text width of 130 gives 138, so the middle grows to 138. A text width of 100 gives 108,
         // so the middle goes back to 120.
         int newSize = getTextWidth(getFont(), LocaleHelper.getLocale(), getLabel()) + padding * 2;
         if (newSize == middleWidth) {
            return;
         }
         else if (newSize > maxWidth) {
            middleWidth = newSize;
            middleImage.resize(newSize, middleImage.getHeight());
         }
         else {
            middleImage = defaultMiddleImage;
            middleImage.resize(maxWidth, middleImage.getHeight());
            middleWidth = maxWidth;
         }
         // The item's width is the sum of the three parts, for both the stored attribute and the
         // live size. The relayout that follows casts the parent to GroupPageAwt.
         setAttrWidth(middleWidth + leftWidth + rightWidth);
         setSize(middleWidth + leftWidth + rightWidth, getSize().height);
         //...Tell the page to lay out again:
         ((GroupPageAwt) getParent()).relayout();
      }
   }

   public void adjustSize(Graphics gr) {
      // Runs once: sizeAdjusted blocks repeat calls, and a non-resizable item keeps its size.
      if (sizeAdjusted || !resizable) return;

      setSize(middleWidth + leftWidth + rightWidth, getSize().height);

      sizeAdjusted = true; 
   }

   protected Rectangle getItemBounds(int px, int py) {
      if (middleImage == null) {
         return super.getItemBounds(px, py);
      }
      else {
         // With a middle image, the bounds cover only the middle width starting at px, not the
         // side images.
         return new Rectangle(px, py, middleWidth, getSize().height);
      }
   }

   public void paint(Graphics g, int px, int py) {
      if (isVisible()) {
         if (middleImage != null && !PlayerContext.isTextOnly()) {
            int mypy = py;
            if (leftImage != null) {
               leftImage.draw(g, px, mypy);
            }
            middleImage.draw(g, px + leftWidth, mypy);
            if (rightImage != null) {
               rightImage.draw(g, px + leftWidth + middleWidth, mypy);
            }
         }
      }
      // The text is drawn offset by leftWidth even in text-only mode, when no images are drawn.
      // leftWidth is 0 when there is no left image.
      super.paint(g, px + leftWidth, py); 
   }

   public void freeAllResources() { 
      // Each image is released and its field set to null, so paint and getItemBounds treat the
      // badge as having no images.
      if (leftImage != null) {
         leftImage.release();     
         leftImage = null; 
      }
      if (rightImage != null) {
         rightImage.release();     
         rightImage = null; 
      }
      if (defaultMiddleImage != null) {
         defaultMiddleImage.release();     
         defaultMiddleImage = null; 
      }
      if (middleImage != null) {
         middleImage.release();     
         middleImage = null; 
      }
   }

   private void loadImages() {
      // The isAsset flag is passed to IoCache.loadImage for all three files.
      boolean isa = attributes.getBoolean("isAsset");
      String fn;
      
      // An image that can't be read is left out, as a missing name is.
      try {
      fn = attributes.getString("file.mid");
      // Both a null value and the text null mean that no image is configured.
      if (fn != null && !fn.equals("null")) {
         middleImage = IoCache.loadImage(fn, isa);
         if (middleImage != null) {
            middleWidth = middleImage.getWidth();
         }
      }
      } catch (java.io.IOException e) {
         System.out.println("PageHeaderBadgeItem: cannot read an image: " + e);
      }
      try {
      fn = attributes.getString("file.left");
      if (fn != null && !fn.equals("null")) {
         leftImage = IoCache.loadImage(fn, isa);
         if (leftImage != null) {
            leftWidth = leftImage.getWidth();
         }
      }
      } catch (java.io.IOException e) {
         System.out.println("PageHeaderBadgeItem: cannot read an image: " + e);
      }
      try {
      fn = attributes.getString("file.right");
      if (fn != null && !fn.equals("null")) {
         rightImage = IoCache.loadImage(fn, isa);
         if (rightImage != null) {
            rightWidth = rightImage.getWidth();
         }
      }
      } catch (java.io.IOException e) {
         System.out.println("PageHeaderBadgeItem: cannot read an image: " + e);
      }

      PlayerContext.loadText();
      // 145 is the fallback passed to getInt. For example, 145 with sides of 20 and 25 leaves 100
      // for the middle.
      maxWidth = PlayerContext.getInt("M_8x6PageHeaderLabel_WIDTH", 145);
      
      maxWidth = maxWidth - leftWidth - rightWidth;
      if (middleImage != null) {
         middleImage.resize(maxWidth, middleImage.getHeight());
         middleWidth = maxWidth;
         defaultMiddleImage = middleImage;               
      }      

   }      

   public void init(CourseItemData iad) {
      super.init(iad);

      setFont(attributes.getFont("badgeItem.font"));
      applyFont();
      setForegroundColor("PageHeaderLabelFG");
      setForegroundColorPropName("PageHeaderLabelFG");

      loadImages();
   }

   public PageHeaderBadgeItem() {
      // Fields start empty and at zero, so before init the item paints and measures as plain text.
      middleImage = null; 
      leftImage = null; 
      rightImage = null; 
      maxWidth = 0;
      leftWidth = 0;
      rightWidth = 0;
      middleWidth = 0;
   }
}
//------------------------------------------------------------------------------
// End of PageHeaderBadgeItem.java
//----------------------------------------------------------------------------//
