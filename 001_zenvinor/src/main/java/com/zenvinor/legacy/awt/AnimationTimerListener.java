/*
 * Forwards each timer action event to the animated item's `toggleAnimation`, so every tick either
 * starts animation or restarts it from freshly loaded frames.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnimationTimerListener implements ActionListener
{
  private final AnimatedImageItem item;

  public void actionPerformed(ActionEvent event)
  {
    item.toggleAnimation();
  }

  AnimationTimerListener(AnimatedImageItem item)
  {
    this.item = item;
  }
}
