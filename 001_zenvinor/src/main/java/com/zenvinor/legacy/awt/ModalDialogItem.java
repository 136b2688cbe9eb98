/*
 * Dialog action that, when shown, marks its target button as overriding the modal dialog and moves
 * focus to the settings panel.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.util.DialogAction;

public class ModalDialogItem extends DialogAction
{
  public void onShow()
  {
    ((ButtonItem) getTarget()).setOverrideModalDialog(true);
    SettingsToolboxButton.settingsPanel.requestFocus();
  }

  public void onHide()
  {
  }

}
