package com.zenvinor.shared.awt;

/**
 * The argument that the audio controller hands to its observers (the audio and navigation
 * buttons). Types: 0 stopped, 1 playing, 2 audio on, 3 audio off, 4 clip available, 5 no clip,
 * 10 clip finished.
 */
public class ButtonEvent
{
    private int type;

    public ButtonEvent(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
