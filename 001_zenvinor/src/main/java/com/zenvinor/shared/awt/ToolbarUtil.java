package com.zenvinor.shared.awt;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import com.zenvinor.legacy.io.StreamedAudioTrack;
import com.zenvinor.shared.io.courseinterface.AudioSource;
import com.zenvinor.shared.util.DynamicClassHelper;

/**
 * The audio state behind the toolbar's audio buttons. The buttons observe the controller and
 * get a ButtonEvent for each change; audio clip objects are driven by reflection.
 */
public class ToolbarUtil extends Observable implements Observer
{
    /** The controller in use. */
    protected static ToolbarUtil activeController = null;
    /** Audio may play at all. */
    protected static boolean audioEnabled = true;
    /** The user's audio toggle. */
    protected static boolean audioOn = true;
    /** Audio is off while a screen reader speaks. */
    protected static boolean screenReaderMode = false;
    /** The audio mode: 1 on content pages, 0 on test pages. */
    protected static int clipMode = 1;

    /** The current page's own audio clip. */
    protected Object audioControl = null;
    /** The page clip must be loaded again before it plays. */
    protected boolean updatePending = false;
    /** The audio source changed since the page clip last played. */
    protected boolean pageChanged = false;

    private AudioSource source = null;
    private int toggleState = 1;
    private boolean playing = false;
    private boolean paused = false;
    private boolean finished = false;
    private boolean idle = true;

    public static boolean isEnabled()
    {
        return audioEnabled;
    }

    public static boolean isSoundEnabled()
    {
        return audioOn;
    }

    /**
     * Clips that lost their data are loaded again only in audio mode 1.
     */
    public static boolean isReloadEnabled()
    {
        return clipMode == 1;
    }

    public int getMode()
    {
        return clipMode;
    }

    public void setAudioMode(int mode)
    {
        clipMode = mode;
    }

    public boolean isAudioOn()
    {
        return audioOn;
    }

    public boolean isPlaying()
    {
        return playing;
    }

    public void setPlaying(boolean value)
    {
        playing = value;
        if (value)
        {
            idle = false;
            finished = false;
        }
    }

    public void setPaused(boolean value)
    {
        paused = value;
    }

    /**
     * True while nothing has played since the clip was loaded or cleared.
     */
    public boolean isIdle()
    {
        return idle;
    }

    /**
     * True once the clip played to its end.
     */
    public boolean isFinished()
    {
        return finished;
    }

    /**
     * 1 while the audio toggle is on, 0 while it is off.
     */
    public void setToggleState(int state)
    {
        toggleState = state;
    }

    public int getClipState()
    {
        return toggleState;
    }

    public void setNeedsUpdate(boolean value)
    {
        updatePending = value;
    }

    public void setSource(AudioSource value)
    {
        if (value != source)
        {
            pageChanged = true;
        }
        source = value;
    }

    /**
     * Stops the active controller's page clip and resets its play state.
     */
    public static void clearAudio()
    {
        ToolbarUtil controller = activeController;

        if (controller == null)
        {
            return;
        }
        if (controller.audioControl != null)
        {
            DynamicClassHelper.invoke(controller.audioControl, "halt", null, null,
                "ToolbarUtil.clearAudio()");
        }
        controller.playing = false;
        controller.paused = false;
        controller.finished = false;
        controller.idle = true;
    }

    /**
     * Plays the page clip.
     */
    protected void refreshAudio()
    {
        if (audioControl == null)
        {
            return;
        }
        DynamicClassHelper.invoke(audioControl, "play", null, null, "ToolbarUtil.refreshAudio()");
        pageChanged = false;
        setPlaying(true);
        fireButtonEvent(new ButtonEvent(1));
    }

    /**
     * Loads the named audio file as a clip object; null when there is none.
     */
    protected Object loadAudio(String name)
    {
        if (name == null || name.length() == 0)
        {
            return null;
        }
        try
        {
            return new StreamedAudioTrack(name).openStream();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public void fireButtonEvent(ButtonEvent event)
    {
        setChanged();
        notifyObservers(event);
    }

    /**
     * Clip objects report here when they start (1) or reach their end (10); the buttons are told
     * in turn.
     */
    public void update(Observable o, Object arg)
    {
        if (arg instanceof ButtonEvent)
        {
            int type = ((ButtonEvent) arg).getType();

            if (type == 1)
            {
                setPlaying(true);
            }
            else if (type == 10)
            {
                playing = false;
                paused = false;
                finished = true;
            }
            fireButtonEvent((ButtonEvent) arg);
        }
    }

    /**
     * Frees the page clip and drops the observers.
     */
    public void dispose()
    {
        if (audioControl != null)
        {
            DynamicClassHelper.invoke(audioControl, "freeResources", null, null,
                "ToolbarUtil.dispose()");
            audioControl = null;
        }
        deleteObservers();
        if (activeController == this)
        {
            activeController = null;
        }
    }
}
