package com.zenvinor.legacy.awt.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the settings and closes the dialog when the OK button is pressed.
 */
class OkButtonListener implements ActionListener
{
   private final SettingsContainer container;
    public void actionPerformed(ActionEvent e)
    {
      // Saving comes before closing, so the new settings are applied before focus returns to the
      // trigger button.
      container.saveSettings();
          container.closeDialog();
    }

    OkButtonListener(SettingsContainer container)
    {
      this.container = container;
    }
}
