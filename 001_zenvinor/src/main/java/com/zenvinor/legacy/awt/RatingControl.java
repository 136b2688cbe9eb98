/*
 * Runs a star-rating control drawn on a background image. Mouse clicks, arrow keys, clear and
 * setValue all set the shared value and selected state. Each of them then notifies the
 * ToggleListener and repaints. loadResources must run before painting: it loads both images,
 * derives maxValue from the width and installs the action and key handlers.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.MouseActionEvent;
import com.zenvinor.legacy.awt.event.ToggleListener;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.PlayerConstants;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

public class RatingControl
  extends ButtonFilteredItem
  implements ActionListener, PlayerConstants, KeyboardHandler
{
  public static final int ICON_SIZE = 19;
  /**
   * Each star cell is 28 pixels wide. Click positions and star drawing both map pixels to values
   * with this width.
   */
  public static final int STAR_SIZE = 28;
  private ToggleListener selectionListener = null;
  /**
   * The highest value, replaced in loadResources by the number of cells that fit, minus one.
   */
  private int maxValue = 4;
  private int value;
  private boolean selected;
  private ImageData starImage;
  
  public int getValue()
  {
    return this.value;
  }
  
  public boolean getSelected()
  {
    return this.selected;
  }
  
  private void notifyListener()
  {
    if (this.selectionListener != null) {
      this.selectionListener.onValueChanged(this.selected, this.value);
    }
  }
  
  public void clear()
  {
    this.selected = false;
    notifyListener();
    repaint();
  }
  
  private void moveNext()
  {
    // The first arrow press with nothing selected picks the lowest value for Next and the highest
    // for Previous. Later presses stop at 0 and maxValue.
    if (!this.selected) {
      setValue(0);
    } else if (this.value < this.maxValue) {
      setValue(this.value + 1);
    }
  }
  
  private void movePrevious()
  {
    if (!this.selected) {
      setValue(this.maxValue);
    } else if (this.value > 0) {
      setValue(this.value - 1);
    }
  }
  
  public void keyReleased(KeyEvent event)
  {
    // Left and Down lower the value. Up and Right raise it.
    if ((event.getKeyCode() == KeyEvent.VK_LEFT) || (event.getKeyCode() == KeyEvent.VK_DOWN)) {
      movePrevious();
    } else if ((event.getKeyCode() == KeyEvent.VK_UP) || (event.getKeyCode() == KeyEvent.VK_RIGHT)) {
      moveNext();
    }
  }
  
  public void setValue(int value)
  {
    this.value = value;
    this.selected = true;
    notifyListener();
    repaint();
  }
  
  private void selectFromMouse(MouseEvent event)
  {
    // The click x coordinate is divided into star cells. For example, x = 60 gives value 2.
    setValue(event.getX() / STAR_SIZE);
  }
  
  public void setListener(ToggleListener listener)
  {
    this.selectionListener = listener;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    if ((event instanceof MouseActionEvent)) {
      selectFromMouse(((MouseActionEvent)event).getMouseEvent());
    }
  }
  
  public void paint(Graphics g)
  {
    super.paint(g);
    if (this.selected) {
      // Selected value 2, for example, draws the star at x = 56.
      this.starImage.draw(g, STAR_SIZE * this.value, 0);
    }
  }
  
  public void loadResources()
    throws IOException
  {
    this.image = ImageLoader.loadIndexedImage(2, 23);
    
    this.image.setFrameSize(getBounds().height, getBounds().width);
    this.starImage = ImageLoader.loadIndexedGifImage(2, 24);
    
    // For example, a width of 140 gives 5 cells, so maxValue is 4 and values run from 0 to 4.
    this.maxValue = (getSize().width / STAR_SIZE - 1);
    
    addActionListener(this);
    
    addKeyListener(new KeyReleaseForwarder2(this));
    // The control starts unselected, and the listener is told so right away.
    this.selected = false;
    notifyListener();
    setFocusTraversable(true);
    if (Settings.getInstance().isAccessibleMode())
    {
      setAltLabel(PlayerContext.getString("M_UseArrowKeys"));
    }
  }
  
  public RatingControl()
    throws IOException
  {}
}
