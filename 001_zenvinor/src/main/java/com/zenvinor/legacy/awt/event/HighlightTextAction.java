package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Highlights the course view's text item at this behavior's code.
 */
class HighlightTextAction extends ItemBehavior
    implements ActionListener
{
    public void actionPerformed(ActionEvent actionevent)
    {
        courseView.highlightText(behaviorCode);
    }
    public HighlightTextAction()
    {
    }
}
