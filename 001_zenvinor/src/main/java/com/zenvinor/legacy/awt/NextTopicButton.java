/*
 * Runs a next-topic button that draws an optional four-frame image on its left and its label to
 * the right. The constructor loads that image using the current bounds height. After
 * loadResources, layoutImages widens the button by the image frame width. paintButton shifts the
 * label by the same width, and dispose releases the image.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.LocaleHelper;

import java.awt.Graphics;
import java.io.IOException;

public class NextTopicButton
  extends NextTopicBase
{
  /**
   * Width of one image frame, or 0 when there is no left image, so layout and painting need no
   * separate check.
   */
  private int leftImageWidth = 0;
  private ImageBuffer leftImage = null;
  
  public String getRolloverForeground()
  {
    if (PlayerContext.isResizableSkin()) {
      return "resizablebuttonItem.foreground.rollover";
    }
    return super.getRolloverForeground();
  }
  
  public void dispose()
  {
    super.dispose();
    if (this.leftImage != null)
    {
      this.leftImage.release();
      
      this.leftImage = null;
    }
  }
  
  private void layoutImages()
  {
    if (this.labelItem != null)
    {
      // Width is one image frame, plus the plain-text caption width in the base font, plus padding
      // on both sides. For example, frame 16, text 50 and paddingX 4 give 74, with the label sized
      // 58.
      int txt = this.labelItem.measureStringWidth(this.baseFont, LocaleHelper.getGraphics(), 
        TextUtil.toPlainText(getCaption()));
      
      int sz = 2 * this.labelItem.paddingX;
      
      setSize(this.leftImageWidth + txt + sz, getSize().height);
      
      this.labelItem.setSizeAndRemember(txt + sz, this.labelItem.getSize().height, 
        true);
    }
  }
  
  private void loadLeftImage(String buttonName)
  {
    buttonName = "M_" + buttonName + "_IMAGELEFT";
    
    String label = PlayerContext.getString(buttonName);
    // With no IMAGELEFT string the button keeps no left image and leftImageWidth stays 0.
    if (label != null)
    {
      this.leftImage = ImageLoader.loadImage(label);
      if (this.leftImage != null)
      {
        this.leftImageWidth = this.leftImage.getWidth() / 4;
        // The frame height comes from the bounds at construction time, so later resizing does not
        // change it.
        this.leftImage.setFrameSize(getBounds().height, this.leftImageWidth);
      }
    }
  }
  
  public void paintButton(Graphics g, int x, int y)
  {
    if (!isVisible()) {
      return;
    }
    paintBackgroundAndBorder(g);
    if (this.leftImage != null) {
      this.leftImage.draw(g, x, y, this.buttonState);
    }
    if (this.labelItem != null)
    {
      this.labelItem.setPainterColor(this.currentForeground);
      // The label starts after the left image frame.
      this.labelItem.paintAt(g, x + this.xOffset + this.leftImageWidth, 
        y + this.yOffset);
    }
  }
  
  protected void paintImage(Graphics g, int x, int y)
  {
    if (!isVisible()) {
      return;
    }
    if (this.leftImage != null) {
      this.leftImage.draw(g, x, y, this.buttonState);
    }
  }
  
  public void loadResources()
    throws IOException
  {
    super.loadResources();
    layoutImages();
  }
  
  public NextTopicButton()
  {
    super("TopicTransNextTopicButton", 
      PlayerContext.getString("M_AssessmentNextTopicButton"));
    
    // Clearing the inherited image leaves the left image as the only picture this class draws.
    this.image = null;
    loadLeftImage("TopicTransNextTopicButton");
    
    setMnemonic(38, true, true);
    registerListener(this);
    this.controller = PlayerController.getInstance();
  }
}
