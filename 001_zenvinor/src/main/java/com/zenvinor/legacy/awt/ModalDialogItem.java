package com.zenvinor.legacy.awt;

import com.zenvinor.shared.util.DialogBehavior;

public class ModalDialogItem extends DialogBehavior
{
  /**
   * The target must be a ButtonItem, and SettingsToolboxButton.settingsPanel must already exist
   * when the dialog shows.
   */
  public void onShow()
  {
    ((ButtonItem) getTarget()).setOverrideModalDialog(true);
    SettingsToolboxButton.settingsPanel.requestFocus();
  }

  public void onHide()
  {
  }

}
