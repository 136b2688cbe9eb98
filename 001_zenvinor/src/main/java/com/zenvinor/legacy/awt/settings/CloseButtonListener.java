package com.zenvinor.legacy.awt.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: CpdPlayer</p>
 * <p>Description: Handles the close button click event </p>
 */

 class CloseButtonListener implements ActionListener
 {
   private final SettingsContainer container;
   /**
    * Handle an action from the close button.
    */
   public void actionPerformed(ActionEvent e)
   {
     // Closes without saving or restoring, unlike the OK and Cancel listeners.
     container.closeDialog();
   }

   public CloseButtonListener(SettingsContainer container)
   {
     this.container = container;
   }

 }
 //class CloseButtonListener end
