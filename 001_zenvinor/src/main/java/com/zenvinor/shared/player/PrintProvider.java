package com.zenvinor.shared.player;

/**
 * Gives the HTML page that the player prints (the learner's scores).
 */
public interface PrintProvider
{
    public String getPrintText();
}
