package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.AudioToggleControl;
import com.zenvinor.shared.awt.AwtUtil;
import com.zenvinor.shared.awt.ButtonEvent;
import com.zenvinor.shared.awt.ToolbarUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.DynamicClassHelper;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;
import java.util.Observer;
import java.util.Vector;

/**
 * Description: audio controller for menu bar
 */
public class NavigationAudioController extends ToolbarUtil implements Observer
{
  private Vector listeners = new Vector();

  private CourseEventListener clip;

  private boolean autoAdvance = true;

  public boolean hasClip()
  {
    return super.audioControl != null || clip != null;
  }

  public void setClip(CourseEventListener audio)
  {
    // An earlier, different clip held by the singleton is destroyed and its source cleared before
    // the new one is stored.
    if (clip != null && clip != audio)
    {
      if (getInstance().clip != null)
      {
        getInstance().clip.dispose();
      }
      setSource(null);
    }

    getInstance().clip = audio;

    if (audio == null)
    {
      fireButtonEvent(new ButtonEvent(5));
    }
    else
    {
      // A failed getSource is ignored, so event 4 still fires without a source.
      try
      {
        setSource(audio.getSource());
      }
      catch (IOException e)
      {
      }
      fireButtonEvent(new ButtonEvent(4));
    }

  }

  /**
   * Returns true only with server audio, and then only in mode 4, or in mode 0 when the topic type
   * is not "lucent" (ignoring case).
   */
  public boolean isAudioAllowed(NavigationState navState)
  {
    if (Settings.getInstance().isServerAudio())
    {
      int mode = NavigationState.getCurrentMode();
      Topic topic = navState.getCurrentItem();
      return ((mode == 4)
          || (mode == 0 && !topic.getType().equalsIgnoreCase("lucent"))) ? true : false;
    }
    return false;
  }

  public void toggleAudio()
  {
    setPlaying(false);

    // With a local control the toggle happens by reflection. A clip size of 0 or less forces
    // toggle state 0 first.
    if (super.audioControl != null)
    {
      // If there is no audio, set toggle to false so that it will
      // be an indication of so.
      if (((Long) DynamicClassHelper.invoke(super.audioControl, "getClipSize", null, null,
          "NavigationAudioController.setClip()")).longValue() <= 0L)
      {
        setToggleState(0);
      }
      // True if audio being turned on
      audioOn = ((Boolean) DynamicClassHelper.invoke(super.audioControl, "toggleAudio", null,
          null, "NavigationAudioController.toggleAudio()")).booleanValue();
    }
    else
    {
      audioOn = !audioOn;
      if (Settings.getInstance().isServerAudio())
      {
        // Toggle audio now turns audio on and off
        if (audioOn)
        {
          PlayerContext
              .getInstance()
              .callJavaScript(
                  PlayerController.getInstance().getToolbarManager()
                      .getToolbarPanel().getCommandPrefix()
                      + "setAudioOn");
          setToggleState(1);
          // Storing a clip makes hasClip true while there is no local control, and lets event 4
          // fire below.
          clip = new AudioPlaybackItem();
        }
        else
        {
          PlayerContext
              .getInstance()
              .callJavaScript(
                  PlayerController.getInstance().getToolbarManager()
                      .getToolbarPanel().getCommandPrefix()
                      + "audiooff");
        }
      }

      if (!audioOn)
      {
        setPlaying(false);
        // Audio is being turned off, tell the server to stop sending audio
        DynamicClassHelper.invoke(null, "StopCurrentAudioStat", null, null,
            "NavigationAudioController.toggleAudio()");
        // Simply turn off audio
        DynamicClassHelper.invoke(null, "disableAudio", null, null,
            "NavigationAudioController.toggleAudio()");
        // can use to disable track buttons
        fireButtonEvent(new ButtonEvent(3));
      }
      else if (audioEnabled)
      {
        DynamicClassHelper
            .invoke(null, "enableAudio", null, null, "NavigationAudioController.update()");
        // Set the audio state to enabled
        fireButtonEvent(new ButtonEvent(2));
        if (clip != null)
        {
          fireButtonEvent(new ButtonEvent(4));
        }

        // An update is required when audio is being enabled.
        setNeedsUpdate(true);
      }
    }
  }

  /*
   * If the user has changed pages we have to either replace the current audio
   * clip and reset the current state except for 'show' or simply reset the
   * graphic
   */
  protected void refreshAudio()
  {
    // The local page audio is reloaded only when pageChanged and updatePending are both set.
    // Clearing updatePending makes this happen once per page change. Every path except a failed
    // clip read ends by clearing the update flag.
    if (super.audioControl != null && !Settings.getInstance().isServerAudio())
    {
      // If both states are set, there is a pending page update.
      if (pageChanged && updatePending)
      {
        super.audioControl = loadAudio(NavigationState.getInstance()
            .getActivePage().getPageData().getAudioName());
        updatePending = false;
      }
      super.refreshAudio();
    }
    else
    {
      try
      {
        // With server audio, audio is requested from the server when there is no clip or the clip
        // has no source. Otherwise the existing clip is played again.
        if (Settings.getInstance().isServerAudio()
            && (clip == null || clip.getSource() == null))
        {
          PlayerContext
              .getInstance()
              .callJavaScript(
                  PlayerController.getInstance().getToolbarManager()
                      .getToolbarPanel().getCommandPrefix()
                      + "callAudio");
        }
        else if (clip != null)
        {
          clip.play();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return;
      }
    }
    setNeedsUpdate(false);
  }

  /*
   * Stops the current audio clip.
   */
  public static void stopClip()
  {
    // This method works through the singleton, so calling it creates the controller if none
    // exists. clearAudio at the end runs even when audio is not active.
    if (isAudioActive())
    {
      getInstance().setPlaying(false);
      getInstance().setPaused(false);
      if (getInstance().isIdle())
      {
        getInstance().setNeedsUpdate(true);
      }
      else if (!getInstance().isFinished())
      {
        getInstance().setNeedsUpdate(true);

        getInstance().fireButtonEvent(new ButtonEvent(0));
      }
      DynamicClassHelper.invoke(null, "StopCurrentAudioStat", null, null,
          "NavigationAudioController.stopClip()");

      if (Settings.getInstance().isServerAudio() && Settings.getInstance().isAudioEnabled()
          && !Settings.getInstance().isFeedbackMode())
      {
        try
        {
          // The ec created here is new for this call and is not the stored clip. Any failure is
          // printed, and clearAudio still runs.
          CourseEventListener sm = (CourseEventListener) Class
              .forName("com.zenvinor.legacy.awt.AudioPlaybackItem").newInstance();
          sm.stop();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    clearAudio();
  }

  public void dispose()
  {
    // The singleton is cleared first so that a later getInstance builds a fresh controller.
    instance = null;
    synchronized (listeners)
    {
      for (int i = 0; i < listeners.size(); i++)
      {
        ((AudioToggleControl) listeners.elementAt(i)).dispose();
      }
    }
    super.dispose();
    updatePending = false;
  }

  public void updateForNavigation(NavigationState navState, int changeMode)
  {

    if (!isAudioActive() || !Settings.getInstance().isAudioControlEnabled())
    {
      for (int i = 0; i < listeners.size(); i++)
      {
        ((AudioToggleControl) listeners.elementAt(i)).setActive(false);
      }
    }

    int mode = NavigationState.getCurrentMode();
    // In modes 3, 4, 5 and 6, in modes 8 and 9 with server audio, or whenever isAudioAllowed is
    // true, the toggle controls are hidden. Otherwise only change modes 1 to 4 show them, and
    // other values leave them as they are.
    if (mode == 3 || mode == 5 || mode == 6 || mode == 4
        || ((mode == 8 || mode == 9) && Settings.getInstance().isServerAudio())
        || isAudioAllowed(navState))
    { // remove all audio controls
      synchronized (listeners)
      {
        for (int i = 0; i < listeners.size(); i++)
        {
          if (((AudioToggleControl) listeners.elementAt(i)).isShown())
          {
            ((AudioToggleControl) listeners.elementAt(i)).setShown(false);
          }
        }
      }
    }
    else
    {
      switch (changeMode)
      {
      case 1:
      case 2:
      case 3:
      case 4:

        synchronized (listeners)
        {
          for (int i = 0; i < listeners.size(); i++)
          {
            if (((AudioToggleControl) listeners.elementAt(i)).isShown() == false)
            {
              ((AudioToggleControl) listeners.elementAt(i)).setShown(true);
            }
          }
        }
        if (audioEnabled)
        {
          // The audio clip we are going to use is the one from the new page.
          if (getClipState() == 0)
          {
            stopClip();
          }

          if (mode != 4)
          {
            if (Settings.getInstance().isServerAudio())
            {
              super.audioControl = null;
            }
            else
            {
              super.audioControl = loadAudio(navState
                  .getActivePage().getPageData().getAudioName());
            }
          }
          else
          {
            super.audioControl = null;
          }

          // A local clip in clip state 1 ends the case here, so the event 5 below is skipped.
          // Audio state 0 first clears and then refreshes the audio.
          if (super.audioControl != null && getClipState() == 1)
          {
            switch (AwtUtil.getAudioState(super.audioControl))
            {
            case 0:
              clearAudio();
              refreshAudio();
              break;
            }
            break;
          }

          if (clip == null)
          {
            fireButtonEvent(new ButtonEvent(5));
          }

        }

        break;
      }
    }

    // With gating on, the controls are unavailable in modes 3 to 6 and available in every other
    // mode. The mode is the one read above.
    if (Settings.getInstance().isAudioGating())
    {
      synchronized (listeners)
      {
        for (int i = 0; i < listeners.size(); i++)
        {
          ((AudioToggleControl) listeners.elementAt(i))
              .setAvailable(!(mode == 3 || mode == 4 || mode == 5 || mode == 6));
        }
      }
    }
  }

  public void setActiveClip(Object activeClip)
  {
    super.audioControl = activeClip;
  }

  /**
   * The play button: pauses page audio that is playing, otherwise plays it.
   */
  public void togglePlayback()
  {
    if (isPlaying())
    {
      stopClip();
    }
    else
    {
      refreshAudio();
    }
  }

  public void setAutoAdvance(boolean autoAdvance)
  {
    this.autoAdvance = autoAdvance;
  }

  /**
   * Whether a page moves on by itself when its audio ends.
   */
  public boolean isAutoAdvance()
  {
    return autoAdvance;
  }

  public void addListener(AudioToggleControl listener)
  {
    listeners.addElement(listener);
  }

  // singleton instance.
  private static NavigationAudioController instance;

  public NavigationAudioController()
  {
  }

  public static NavigationAudioController getInstance()
  {
    // Each new instance resets audioEnabled to true and clipMode to 1, and becomes
    // ToolbarUtil.activeController.
    if (instance == null)
    {
      instance = new NavigationAudioController();
      initAudio();
      ToolbarUtil.activeController = instance;
    }

    return instance;
  }

  // return whether audio is on and active or not.
  public static boolean isAudioActive()
  {
    return audioEnabled && !ToolbarUtil.screenReaderMode && Settings.getInstance().isAudioEnabled();
  }

  // disable audio for screen reader or not.
  public static void setScreenReaderMode(boolean onOff)
  {
    ToolbarUtil.screenReaderMode = onOff;

    // Turning screen reader mode off never re-enables audio here. That is done only through
    // toggleAudio.
    if (audioEnabled && onOff)
    {
      if (Settings.getInstance().isAudioEnabled())
      {
        DynamicClassHelper.invoke(null, "disableAudio", null,
            null, "NavigationAudioController.disableAudioForScreenReader()");
      }
    }
  }

  public static void initAudio()
  {
    audioEnabled = true;
    clipMode = 1;
  }
}
