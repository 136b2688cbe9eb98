package com.zenvinor.shared.awt;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A modal dialog of the player. Its first button announces the dialog the first time it gets
 * the focus.
 */
public class PlayerDialog extends Dialog
{
    public boolean firstTimeDisplayed = true;

    public PlayerDialog(Frame owner, String title)
    {
        super(owner, title, true);
    }
}
