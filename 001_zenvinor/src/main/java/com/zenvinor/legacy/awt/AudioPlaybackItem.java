/*
 * Plays a page item's audio through one AudioWorker and its thread, which all instances share:
 * initWindow creates them and release shuts them down. loadClips copies the item's content into a
 * Vector of clips and takes its first element as the primary clip. play registers this item with
 * NavigationAudioController. It loads clips if needed and, with more than one clip, queues them
 * all on the worker; with one clip it plays that clip directly only when its trigger mode is 0.
 * Clips are driven by calling their methods by name through DynamicClassHelper.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.shared.awt.AudioWorker;
import com.zenvinor.shared.awt.AwtUtil;
import com.zenvinor.shared.awt.ToolbarUtil;
import com.zenvinor.shared.io.courseinterface.AudioSource;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.DynamicClassHelper;

import java.io.IOException;
import java.util.Vector;

public class AudioPlaybackItem extends PageItem2 implements CourseEventListener {
    private static Thread playbackThread = null;
    /**
     * Static and public, so stopping or pausing it affects every audio item; null before
     * initWindow() and after release(), hence the null checks.
     */
    public static AudioWorker worker = null;
    /**
     * Holds the whole copied content; clip is its first element, and both are cleared together by
     * reset().
     */
    private Vector clips;
    private Object clip;

    public void onStart() {
    }

    public void onFinish() {
    }

    /**
     * Synchronizes on this item only, although the worker it stops is shared by all items.
     */
    public synchronized void stop() {
        if (worker != null) {
            worker.stopPlayback();
        }
    }

    public PageItemInfo getCourseItem() {
        return courseItem;
    }

    /**
     * The audio source of the course item, null without one.
     */
    public AudioSource getSource() throws IOException {
        return courseItem != null ? courseItem.getStats() : null;
    }

    public void reset() {
        super.reset();
        // Cleared here even when releaseOnReset makes super.reset() keep its state; clips are
        // dropped without freeResources, which only dispose() calls.
        courseItem = null;
        clip = null;
        clips = null;
    }

    public synchronized void dispose() {
        if (clips != null) {
            for (int i = 0; i < clips.size(); i++) {
                if (clips.elementAt(i) != null) {
                    DynamicClassHelper.invoke(clips.elementAt(i),
                            "freeResources",
                            null,
                            null,
                            "IntAudioItem.freeAwtResources()");
                }
                // Removing at i and then stepping i back keeps the loop at index 0, so a vector of
                // three clips is freed and emptied in three passes.
                clips.removeElementAt(i);
                // the next element has moved into this index
                i--;
            }
        } else {
            if (clip != null) {
                DynamicClassHelper.invoke(clip,
                        "freeResources",
                        null,
                        null,
                        "IntAudioItem.freeAwtResources()");
            }
        }
    }


    public void loadClips() {
        try {
            // An empty vector makes elementAt(0) throw ArrayIndexOutOfBoundsException, which the
            // IOException handler below does not catch.
            clips = (Vector) courseItem.copyContent();
            clip = clips.elementAt(0);
            if (worker != null) {
                worker.pause();
            }
        } catch (IOException io) {
            //if we fail to load the audio, write a msg to the console
            System.out.println(PlayerContext.getString("M_AudioFileLoadError"));
        }
    }

    public void onUpdate() {
    }

    /**
     * Stops the shared worker and halts this item's clip; with no clip loaded it only prints the
     * M_NoAudioToStop message.
     */
    public void activate() {
        if (clip != null) {
            worker.stopPlayback();
            DynamicClassHelper.invoke(clip,
                    "halt",
                    null,
                    null,
                    "IntAudioItem.halt()");
        } else {
            System.out.println(PlayerContext.getString("M_NoAudioToStop"));
        }
    }

    public void play() {
        stop();
        // Prepare the navigation audio controller to use this audio item.
        NavigationAudioController.getInstance().setToggleState(1);
        NavigationAudioController.getInstance().setClip(this);
        // While audio is inactive the item is only registered as the controller's clip and nothing
        // plays.
        if (NavigationAudioController.isAudioActive()) {
            if (clip == null) {
                if (worker != null) {
                    worker.pause();
                }
                loadClips();
            }
            if (clip != null) {
                long clipSize = ((Long) DynamicClassHelper.invoke(clip,
                        "getClipSize",
                        null,
                        null,
                        "IntAudioItem.play()")).longValue();
                // A zero-size clip is loaded again when reload is enabled; the clip used
                // afterwards is the newly loaded one.
                if (clipSize == 0 && ToolbarUtil.isReloadEnabled()) {
                    loadClips();
                }

                // With more than one clip, the first becomes the active clip, the worker plays the
                // whole list from an enumeration, and the method returns early.
                if (clips != null && clips.size() > 1) {
                    if (NavigationAudioController.getInstance().isPlaying()) {
                        worker.pause();
                    }
                    NavigationAudioController.getInstance().setActiveClip(clips.elementAt(0));
                    worker.playAll(clips.elements());
                    return;
                } else {
                    NavigationAudioController.getInstance().setActiveClip(clip);
                    // Only trigger mode 0 starts the clip here; any other mode leaves the clip set
                    // as active but not playing.
                    switch (AwtUtil.getTriggerMode(clip)) {
                        case 0:
                            // In case narration is currently running, suspend it.
                            if (NavigationAudioController.getInstance().isPlaying()) {
                                worker.pause();
                            }
                            // Begin playback as per usual.
                            DynamicClassHelper.invoke(clip,
                                    "play",
                                    null,
                                    null,
                                    "IntAudioItem.play()");
                            break;
                        default:
                            break;
                    }
                }
            } else {
                //if we fail to load the audio, write a msg to the console
                System.out.println(PlayerContext.getString("M_NoAudioToPlay"));
                // Sets the toggle state back to 0, undoing the 1 set at the start of play().
                NavigationAudioController.getInstance().setToggleState(0);
            }
        }
    }

    /**
     * Returns the same object that play() marks as active: the first clip of a list, or the single
     * clip.
     */
    public Object getPlaybackClip() throws IOException {
        if (clips != null && clips.size() > 1) {
            return clips.elementAt(0);
        }
        return clip;
    }

    public void loadResources() {
        loadClips();
    }

    /**
     * Only the first call creates the worker and its thread; later calls reuse them until
     * release() clears both.
     */
    public void initWindow() {
        if (worker == null) {
            worker = new AudioWorker();
            playbackThread = AudioWorker.startThread(500, "_E3AUDIO_Thread", 5, worker);
        }
    }

    public void release() {
        if (worker != null) {
            worker.shutdown();
            worker = null;
            playbackThread = null;
        }
    }

    public boolean hasAudio() {
        return true;
    }
}
