/*
 * Forwards every resize of the renderer's container to the player's session, reaching the private
 * player through CCAPageRenderer.accessPlayer.
 */
package com.zenvinor.cca.synergy.player;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener
  extends ComponentAdapter {

  private final CCAPageRenderer renderer;

  public void componentResized(ComponentEvent e) {
    CCAPageRenderer.accessPlayer(renderer).getSession().handleResize();
  }
  
  ResizeListener(CCAPageRenderer renderer) {
    this.renderer = renderer;
  }
}
