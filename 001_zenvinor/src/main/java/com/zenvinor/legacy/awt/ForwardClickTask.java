/*
 * Closes the open panel and overlay, then clicks the learning points button and passes its
 * selected state on as the new selection.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.PlayerController;

class ForwardClickTask implements Runnable
{
  private final LearningPointsButton button;

  public void run()
  {
    PlayerController.getInstance().dismissPanel();
    PlayerController.getInstance().dismissOverlay();
    button.buttonClicked();
    button.onSelectionChanged(button.isSelected());
  }

  ForwardClickTask(LearningPointsButton button)
  {
    this.button = button;
  }
}
