package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes this behavior's code to the course view as its height.
 */
class ItemValueAction extends ItemBehavior
    implements ActionListener
{
    public void actionPerformed(ActionEvent actionevent)
    {
        courseView.setHeight(behaviorCode);
    }

    public ItemValueAction()
    {
    }
}
