/*
 * Closes the open menu and overlay, then clicks the resources button and passes its toggled state
 * on as the new selection.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.PlayerController;

class BackClickTask implements Runnable
{
  private final ResourcesToolboxButton button;

  public void run()
  {
    PlayerController.getInstance().dismissMenu();
    PlayerController.getInstance().dismissOverlay();
    button.buttonClicked();
    button.onSelectionChanged(button.isToggled());
  }

  BackClickTask(ResourcesToolboxButton button)
  {
    this.button = button;
  }
}
