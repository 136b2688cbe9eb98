/*
 * When run, turns on the modal override in the shared resources panel and on the target, which
 * must be a ButtonItem, then gives focus to the panel's tree. Dismissing does nothing.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.util.DialogAction;

public class OverrideModalAction extends DialogAction
{

    public OverrideModalAction()
    {

    }

    public void executeAction()
    {
        ResourcesToolboxButton.resourcesPanel.setModalOverride(true);
        ((ButtonItem) getTarget()).setOverrideModalDialog(true);
        ResourcesToolboxButton.resourcesPanel.getTreeItem().requestFocus();
    }

    public void onDismiss()
    {

    }
}
