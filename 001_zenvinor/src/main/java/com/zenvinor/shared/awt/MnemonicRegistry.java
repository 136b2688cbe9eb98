package com.zenvinor.shared.awt;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import com.zenvinor.legacy.awt.ButtonItem;

/**
 * Passes key presses and releases to the buttons' key accelerators (their mnemonics). A key
 * press shows the matching button pressed (state 2); its release fires it (state 0).
 */
public class MnemonicRegistry implements KeyListener
{
    private static MnemonicRegistry instance = null;

    /**
     * A registered button; the accelerator table it checks holds every button.
     */
    private ButtonItem button = null;

    /**
     * The registered handler (the cca page navigator).
     */
    private MnemonicHandler handler = null;

    public static MnemonicRegistry getInstance()
    {
        if (instance == null)
        {
            instance = new MnemonicRegistry();
        }
        return instance;
    }

    public static void reset()
    {
        instance = null;
    }

    /**
     * Lets the mnemonics work while the focus is on the given root (the player's content).
     */
    public static void register(Component root)
    {
        root.removeKeyListener(getInstance());
        root.addKeyListener(getInstance());
    }

    public static void register(MnemonicHandler handler)
    {
        getInstance().handler = handler;
    }

    public void register(ButtonItem item)
    {
        button = item;
    }

    public void keyPressed(KeyEvent e)
    {
        if (button != null)
        {
            button.handleKeyAccelerator(e, 2);
        }
    }

    public void keyReleased(KeyEvent e)
    {
        if (button != null)
        {
            button.handleKeyAccelerator(e, 0);
        }
    }

    public void keyTyped(KeyEvent e)
    {
    }
}
