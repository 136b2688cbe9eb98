/*
 * On select, sets both the learning-points panel and the target button to override modal, then
 * gives focus to the panel's item. Cancel does nothing.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.util.DialogAction;

public class OverrideModalAction2
  extends DialogAction
{
  public void onSelect()
  {
    LearningPointsButton.learningPointsPanel.setOverrideModal(true);
    ((ButtonItem)getTarget()).setOverrideModalDialog(true);
    LearningPointsButton.learningPointsPanel.getItem().requestFocus();
  }
  
  public void onCancel() {}
}
