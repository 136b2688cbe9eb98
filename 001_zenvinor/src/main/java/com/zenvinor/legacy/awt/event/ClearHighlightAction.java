package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Takes the highlight off the course view's highlighted text item.
 */
class ClearHighlightAction extends ItemBehavior
    implements ActionListener
{
    public void actionPerformed(ActionEvent actionevent)
    {
        courseView.clearHighlight(behaviorCode);
    }
    public ClearHighlightAction()
    {
    }
}
