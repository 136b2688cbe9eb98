/*
 * Runs a navigation-bar button that jumps to the current bookmark. updateForNavigation shows the
 * button only in navigation mode 3 and reads the current bookmark from the course statistics. From
 * that bookmark it sets the tooltip or caption text, an optional right-hand image and whether the
 * button is enabled. updateSize and paintButton share one layout: the label takes the width left
 * over after a quarter of the image width. The constructor keeps the action listener so that
 * dispose can detach it, and keyPressed moves Tab focus only while this button is the focused
 * component.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class BookmarkButton
  extends ButtonFilteredItem
  implements KeyListener
{
  /**
   * Listener passed to the constructor, kept so that dispose can remove exactly that instance.
   */
  private ActionListener savedListener;
  /**
   * Button name from the constructor, used to build the key of the image string resource.
   */
  private String bookmarkName;
  
  public void keyTyped(KeyEvent keyEvent) {}
  
  public void keyReleased(KeyEvent keyEvent) {}
  
  public void keyPressed(KeyEvent keyEvent)
  {
    int keyCode = keyEvent.getKeyCode();
    int modifiers = keyEvent.getModifiers();
    
    Component focusedComponent = FocusableComponent.getFocusedComponent();
    // Key events reaching this listener are ignored unless this button itself holds focus, so
    // other components are not moved.
    if ((focusedComponent == null) || (!focusedComponent.equals(this))) {
      return;
    }
    // Shift+Tab moves focus back into the current panel
    if ((keyCode == KeyEvent.VK_TAB) && ((modifiers & 0x1) == 1))
    {
      Component previousComponent = ComponentLocator.findLastFocusable(PlayerController.getInstance().getCurrentPanel());
      
      if (previousComponent != null) {
        previousComponent.requestFocus();
      }
    }
    else if ((keyCode == KeyEvent.VK_TAB) && (modifiers == 0) && 
      (!AppFlags.tabHandledExternally))
    {
      focusedComponent.transferFocus();
    }
  }
  
  public void dispose()
  {
    super.dispose();
    removeActionListener(this.savedListener);
    this.bookmarkName = null;
    this.savedListener = null;
  }
  
  public String getRolloverForeground()
  {
    if (PlayerContext.isResizableSkin()) {
      return "resizablebuttonItem.foreground.rollover";
    }
    return super.getRolloverForeground();
  }
  
  public void paintButton(Graphics g, int x, int y)
  {
    if (!isVisible()) {
      return;
    }
    int xInc = 0;
    // Font fitting and resizing run once, then again only after setTooltip2 clears fontFitted for
    // new text.
    if (!this.fontFitted)
    {
      this.fontFitted = true;
      fitFont();
      updateSize();
    }
    // Vertical centering is done once, and only after non-empty text exists, because centering an
    // empty label would mark layout as finished too early.
    if ((!this.layoutDone) && (this.buttonText != null) && 
      (!this.buttonText.equals("")))
    {
      this.layoutDone = true;
      centerVertically(this.baseFont);
    }
    if (this.image != null)
    {
      if (PlayerContext.isResizableSkin()) {
        paintBackgroundAndBorder(g);
      }
      // The image strip holds four frames, so one frame is a quarter of its width. For example, a
      // 120-pixel strip gives a 30-pixel frame drawn at bounds width minus 30.
      xInc = this.image.getWidth() / 4;
      this.image.draw(g, getBounds().width - xInc, y, this.buttonState);
    }
    else
    {
      paintBackgroundAndBorder(g);
    }
    if (this.labelItem != null)
    {
      this.labelItem.setPainterColor(this.currentForeground);
      // The label's width is cut by the frame width so its text does not run under the image on
      // the right.
      this.labelItem.setBounds(getBounds().x, getBounds().y, 
        getBounds().width - xInc, getBounds().height);
      this.labelItem.paintAt(g, this.xOffset, this.yOffset);
      if (Settings.getInstance().getBoolean("RECT_DEBUG"))
      {
        Rectangle r = getBounds();
        g.setColor(Color.black);
        g.drawRect(0, 0, r.width - 1, r.height - 1);
      }
    }
  }
  
  public void setEnabled(boolean enabled)
  {
    // A button placed on the secondary navigation bar is always disabled, whatever value the
    // caller passes.
    if ((getParent() != null) && (getParent().equals(
      NavigationBarSwitcher.getInstance().getSecondaryBar()))) {
      super.setEnabled(false);
    } else {
      super.setEnabled(enabled);
    }
  }
  
  public void setTooltip2(String txt)
  {
    this.fontFitted = false;
    setLabelText(txt, true);
  }
  
  public void updateSize()
  {
    if (this.captionItem != null)
    {
      // Width is the caption text measured in the rollover font, plus one image frame, plus label
      // padding on both sides. For example, text 60, image strip 80 (frame 20) and paddingX 5 give
      // width 90 and a label width of 70.
      int imageWidth = this.image != null ? this.image.getWidth() / 4 : 0;
      int width = this.captionItem.measureWidthOnComponent(this.rolloverFont, 
        this, this.captionItem.getText()) + imageWidth;
      if (this.labelItem != null)
      {
        width += 2 * this.labelItem.paddingX;
        this.labelItem.setSize(width - imageWidth, 
          getBounds().height);
      }
      setSize(width, getBounds().height);
      ((NavigationBarCenterPanel2)getParent()).centerButton(this);
    }
  }
  
  public void updateForNavigation(PlayerController controller)
  {
    controller.navigator.getNavigation();
    if (NavigationState.getCurrentMode() == 3)
    {
      Bookmark bookmark = null;
      try
      {
        // If reading the current item fails during exit, the method stops. Otherwise it goes on
        // with a null bookmark, which leaves the button enabled.
        bookmark = 
          ((CourseStatistics)PlayerContext.getInstance().getStatistics())
          .getCurrentItem();
      }
      catch (Exception e)
      {
        if (PlayerContext.getInstance().isExitInProgress()) {
          return;
        }
      }
      int topicId = 0;
      if (bookmark != null)
      {
        String name = "M_BookmarkToolTip";
        name = PlayerContext.getInstance().getString(name);
        // In accessible mode the text goes to the tooltip, sized to the text width plus padding on
        // both sides. Otherwise it becomes the caption.
        if ((this.tooltip != null) && (Settings.getInstance().isAccessibleMode()))
        {
          this.tooltip.setFormattedText(name);
          int tooltipWidth = this.tooltip.measureWidthOnComponent(
            this.tooltip.getFont(), this, name);
          this.tooltip.setSizeAndRemember(tooltipWidth + 
            2 * this.tooltip.paddingX, 
            this.tooltip.getBounds().height, true);
        }
        else
        {
          setCaption(name);
        }
        updateSize();
        
        setLabelText(name, true);
        if ((PlayerContext.isResizableSkin()) && (this.tooltip != null))
        {
          this.tooltip.setBordered(true);
          this.tooltip.altLabel = "TOOLTIP";
          this.tooltip.outerBorderColor = "TOOLTIPBORDER";
        }
        name = "M_" + this.bookmarkName + "_IMAGEALT";
        
        name = PlayerContext.getInstance().getString(name);
        // An image is loaded only when a non-empty string exists for this button's IMAGEALT key.
        // Otherwise the current image is kept.
        if ((name != null) && (name.length() != 0))
        {
          addInteractionListener(ImageLoader.loadImage(name));
        }
        topicId = bookmark.getTopicIndex();
        // Pages, course keys and sequences are always enabled. Any other bookmark is disabled only
        // when its topic index is -1. Either way, setEnabled still forces disabled on the
        // secondary bar.
        if ((bookmark.isPage()) || (bookmark.isCourseKey()) || 
          (bookmark.isSequence())) {
          setEnabled(true);
        } else if (topicId == -1) {
          setEnabled(false);
        } else {
          setEnabled(true);
        }
      }
      else
      {
        setEnabled(true);
      }
      setVisible(true);
    }
    else
    {
      // Outside mode 3 the button is both hidden and disabled.
      setVisible(false);
      setEnabled(false);
    }
  }
  
  public void addInteractionListener(ImageBuffer rightImg)
  {
    // A null image is stored as well, which makes paintButton and updateSize treat the button as
    // having no image.
    this.image = rightImg;
    if (this.image != null) {
      // the image holds four button states side by side
      this.image.setFrameSize(this.image.getHeight(), this.image.getWidth() / 4);
    }
  }
  
  public BookmarkButton(String buttonName, String label, ActionListener listener)
  {
    super(buttonName, label, listener, "Go to Bookmark");
    // The button starts disabled until updateForNavigation decides its state.
    setEnabled(false);
    this.bookmarkName = buttonName;
    this.savedListener = listener;
    
    setMnemonic(66, false, true, true);
    this.captionItem = new TextItem(buttonName + "ToolTip", label);
    // Clearing fontFitted makes the first paintButton fit the font and size the button.
    this.fontFitted = false;
    addKeyListener(this);
    ColorUtil.applyColors(this);
  }
}
