package com.zenvinor.legacy.awt;

import java.awt.Component;

import com.zenvinor.shared.util.DialogAction;

/**
 * Delayed focus request: once started, waits the delay and then gives the focus to the target,
 * unless the request was cancelled in the meantime.
 */
public class FocusRequest extends DialogAction
{
    public void executeAction()
    {
        Component comp = (Component) target;
        if (comp != null && comp.isShowing()) {
            comp.requestFocus();
        }
    }

    public FocusRequest()
    {
    }
}
