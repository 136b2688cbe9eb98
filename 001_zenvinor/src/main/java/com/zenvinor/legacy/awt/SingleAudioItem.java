/*
 * Plays one audio object, the course item's copied content, by calling its methods by name through
 * DynamicClassHelper. loadResources loads it at once unless the page is deferred; otherwise play
 * loads it on first use. play runs only while NavigationAudioController reports audio active: it
 * calls StopCurrentAudioStat, reloads a zero-size clip when reload is enabled, then plays. reset
 * frees the audio's resources, while dispose only drops the reference.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.shared.awt.ToolbarUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.DynamicClassHelper;

import java.io.IOException;

public class SingleAudioItem extends PageItem2 {

    /**
     * Null until loadAudio() succeeds and again after reset() or dispose().
     */
    private Object audio;

    public PageItemInfo getCourseItem()
    {
        return courseItem;
    }

    public void reset()
    {
        super.reset();
        courseItem = null;
        // Frees the audio before dropping it, so the next play() loads a fresh copy.
        if (audio!=null)
        {
            DynamicClassHelper.invoke(audio,
                    "freeResources",
                    null,
                    null,
                    "IntAudioItem.freeAwtResources()");
            audio=null;
        }
    }

    /**
     * Drops the audio reference without calling freeResources, unlike reset().
     */
    public void dispose()
    {
        super.dispose();
        courseItem = null;
        audio=null;
    }

    public void loadAudio()
    {
        try
        {
            // On IOException the field keeps its previous value, which may be null or an earlier
            // load.
            audio=courseItem.copyContent();
        }
        catch (IOException io)
        {
            //if we fail to load the audio, write a msg to the console
            System.out.println(PlayerContext.getString("M_AudioFileLoadError"));
        }
    }

    public void activate()
    {
        if (audio!=null)
        {
            DynamicClassHelper.invoke(audio,
                    "halt",
                    null,
                    null,
                    "IntAudioItem.halt()");
        }
        else
        {
            System.out.println(PlayerContext.getString("M_NoAudioToStop"));
        }
    }

    /**
     * Unlike AudioPlaybackItem.play(), this neither stops the shared worker nor registers the item
     * with the controller.
     */
    public void play()
    {
        if (NavigationAudioController.isAudioActive())
        {
            if (audio==null)
            {
                loadAudio();
            }

            if (audio!=null)
            {
                DynamicClassHelper.invoke(audio,
                        "StopCurrentAudioStat",
                        null,
                        null,
                        "IntAudioItem.play()");

                long clipSize =
                        ((Long)DynamicClassHelper.invoke(audio,
                                "getClipSize",
                                null,
                                null,
                                "IntAudioItem.play()")).longValue();
                // If the reload fails, audio still holds the zero-size object and play is invoked
                // on it anyway.
                if (clipSize==0)
                {
                    //need to reload that audio
                    if (ToolbarUtil.isReloadEnabled())
                    {
                        loadAudio();
                    }
                }

                DynamicClassHelper.invoke(audio,
                        "play",
                        null,
                        null,
                        "IntAudioItem.play()");
            }
            else
            {
                //if we fail to load the audio, write a msg to the console
                System.out.println(PlayerContext.getString("M_NoAudioToPlay"));
                // Sets the controller's toggle state to 0 when there is nothing to play.
                NavigationAudioController.getInstance().setToggleState(0);
            }
        }
    }

    public void loadResources()
    {
        // page must be set before this call; on a deferred page, loading waits for the first
        // play().
        if (!page.isDeferredFlag())
        {
            loadAudio();
        }
    }

    public boolean hasAudio()
    {
        return true;
    }
}
