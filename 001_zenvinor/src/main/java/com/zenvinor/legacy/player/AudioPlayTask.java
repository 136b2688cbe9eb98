/*
 * Runs the deferred form of RemoteControlE3.playAudio. With a non-null name, it normalizes the
 * name and scans the active page's audio items for the first one whose path normalizes to the same
 * text, then plays that item and updates navigation audio. If nothing matches, the name is
 * resolved against the page's href and played through the remote's openFrameWindow. Any exception
 * is printed and swallowed, so the thread that started the task never sees it.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.shared.util.ListUtil;

class AudioPlayTask implements Runnable {
    private final RemoteControlE3 remote;
    String audioName;

    public void run() {
        try {
            if (this.audioName != null) {
                NavigationState navigationState = PlayerController.getInstance().navigator.navigation;
                PageItem2[] items = navigationState.getActivePage().getAudioItems();
                String wanted = ListUtil.normalize(this.audioName);
                boolean found = false;

                for (int index = 0; index < items.length; index++) {
                    // A null path comes from an item with no course item or no stats.
                    // getAudioName's cast also throws if the stats are not an AudioTrack, and that
                    // exception lands in the catch below.
                    String itemName = this.remote.getAudioName(items[index]);

                    if (ListUtil.normalize(itemName).equals(wanted)) {
                        if (this.remote.debug) {
                            System.out.println("Playing Audio : " + itemName);
                        }

                        items[index].play();
                        NavigationAudioController.getInstance().updateForNavigation(navigationState, 1);
                        found = true;
                        // ends the search after the first match
                        index = items.length;
                    }
                }

                if (!found) {
                    if (this.remote.verbose) {
                        System.out.println("Audio not found in cache list " + this.audioName);
                    }

                    this.remote.openFrameWindow(navigationState.getActivePage().getPageInfo().getHref(), this.audioName);
                }
            }
        } catch (Exception exception) {
            System.out.println("Exception playing audio");
            exception.printStackTrace();
        }
    }

    AudioPlayTask(RemoteControlE3 remote, String audioName) {
        this.remote = remote;
        this.audioName = audioName;
    }
}
