package com.zenvinor.legacy.awt.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: CpdPlayer</p>
 * <p>Description: Launch event for cancel button </p>
 */
class CancelButtonListener implements ActionListener
{
  private final SettingsContainer container;
  /**
   * Handle an action from the cancel button.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Reloads first so the check boxes show the stored values again before the dialog closes.
    container.loadSettings();
    container.closeDialog();
  }

  CancelButtonListener(SettingsContainer container)
  {
    this.container = container;
  }
}
//class CancelButtonListener end
