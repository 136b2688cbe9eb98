/*
 * Frame whose preferred size is the owning caption set's width and maximum height plus the frame
 * insets, so pack fits the caption exactly.
 */
package com.zenvinor.cca.synergy.player;

import java.awt.Dimension;

import javax.swing.JFrame;

class CaptionFrame
  extends JFrame {

  private final CaptionSet owner;

  public Dimension getPreferredSize() {
       return new Dimension(CaptionSet.getWidth(this.owner)  + getInsets().left + getInsets().right,
			     CaptionSet.getMaxHeight(this.owner) + getInsets().top + getInsets().bottom);
  }
  
  CaptionFrame(CaptionSet owner) {
    this.owner = owner;
  }
}
