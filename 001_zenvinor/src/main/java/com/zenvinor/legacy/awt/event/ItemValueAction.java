package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gives the course view the audio of its item at this behavior's code.
 */
class ItemValueAction extends ItemBehavior
    implements ActionListener
{
    public void actionPerformed(ActionEvent actionevent)
    {
        courseView.useItemAudio(behaviorCode);
    }

    public ItemValueAction()
    {
    }
}
