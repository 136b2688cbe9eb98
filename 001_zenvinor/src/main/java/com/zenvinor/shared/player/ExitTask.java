package com.zenvinor.shared.player;

/**
 * The last part of an exit, on its own thread: the player frees its resources and the browser
 * shows the exit page.
 */
public class ExitTask implements Runnable
{
    private final PlayerContext context;

    public ExitTask(PlayerContext context)
    {
        this.context = context;
    }

    public void run()
    {
        context.showExitPage();
    }
}
