/*
 * Task run through the player that ends a page's auto play: it stops playback, sets the page's
 * autoPlayStopped flag and then refreshes the player controls so they show the stopped state.
 */
package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.awt.PlayerRunnable;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.shared.player.PlayerContext;

class StopAutoPlayTask extends PlayerRunnable {

  private final BasePageContainer pageRef;

  @Override
  public void run() {
    super.run();
    pageRef.stopAutoPlay();
    pageRef.autoPlayStopped = true;
    ((CoursePlayer) PlayerContext.getInstance()).getPlayerControls().update();
  }

  public StopAutoPlayTask(final BasePageContainer pg) {
    super();
    this.pageRef = pg;
  }

}
