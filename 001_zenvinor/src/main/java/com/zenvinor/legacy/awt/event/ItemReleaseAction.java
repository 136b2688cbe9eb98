/*
 * Calls undo on the inherited course view for every action event, ignoring the event's contents.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemReleaseAction extends ItemBehavior
    implements ActionListener
{
    public void actionPerformed(ActionEvent actionevent)
    {
        courseView.undo();
    }

    public ItemReleaseAction()
    {
    }
}
