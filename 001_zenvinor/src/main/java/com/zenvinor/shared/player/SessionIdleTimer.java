package com.zenvinor.shared.player;

import com.zenvinor.shared.awt.OffscreenImageContainer;

/**
 * Counts down IDLE_SESSION_SECONDS from the learner's last action. When it runs out the session has
 * timed out: the player exits without asking, keeping the results.
 */
public class SessionIdleTimer extends IdleTimer
{
    private static SessionIdleTimer instance = null;

    public static synchronized SessionIdleTimer getInstance()
    {
        if (instance == null)
            instance = new SessionIdleTimer();
        return instance;
    }

    protected String getSecondsKey()
    {
        return "IDLE_SESSION_SECONDS";
    }

    protected void expire()
    {
        OffscreenImageContainer.sessionIdleFlag = true;
        if (PlayerContext.getInstance() != null)
            PlayerContext.getInstance().exit(false, true);
    }

    protected void resume()
    {
        OffscreenImageContainer.sessionIdleFlag = false;
    }

    private SessionIdleTimer()
    {
    }
}
