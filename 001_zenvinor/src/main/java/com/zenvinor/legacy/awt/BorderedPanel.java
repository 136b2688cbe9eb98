/*
 * Draws a one-pixel rectangular outline, stopping 3 pixels short of the right and bottom edges. It
 * uses the outerBorderColor looked up through PlayerContext, or black when no name is set.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Color;
import java.awt.Graphics;

public class BorderedPanel
  extends PageItem2
  implements NavigationListener
{
  public void paint(Graphics g)
  {
    if (g == null) {
      return;
    }
    int h = getBounds().height;
    int w = getBounds().width;
    int border = 3;
    if (this.outerBorderColor == null) {
      g.setColor(Color.black);
    } else {
      g.setColor(PlayerContext.getInstance().getColor(this.outerBorderColor));
    }
    // The top edge is drawn at y = 1, not 0. The right edge is at width minus 3.
    g.drawLine(0, 1, w - border, 1);
    
    g.drawLine(0, 1, 0, h - border);
    
    g.drawLine(0, h - border, w - border, h - border);
    
    g.drawLine(0 + w - border, 1, w - border, h - border);
  }
  
  public void markVisited()
  {
    // Visiting the panel switches its page to single-column mode.
    this.page.singleColumn = true;
  }
}
