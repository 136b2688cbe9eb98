package com.zenvinor.legacy.awt.settings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>Title: CpdPlayer</p>
 * <p>Description: Mouse adapter for checkbox - Listens for mouse clicks to the check box </p>
 */
public class CheckBoxMouseListener extends MouseAdapter
{
      private final SettingsItem checkBox;

      /** Toggles the checkbox between checked and unchecked when it is clicked */
      public void mouseClicked(MouseEvent e)
      {
           // Every click toggles, whatever the button or click count.
           checkBox.toggle();
      }

      public CheckBoxMouseListener(SettingsItem checkBox)
      {
        this.checkBox = checkBox;
      }

}
