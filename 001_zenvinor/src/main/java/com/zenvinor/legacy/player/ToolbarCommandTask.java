/*
 * Runnable that hands its stored tokenizer to RemoteControlE3.showUaeButtons when run;
 * remoteControlFunction starts it through LockUiTask.
 */
package com.zenvinor.legacy.player;

import java.util.StringTokenizer;

class ToolbarCommandTask implements Runnable {
    private final RemoteControlE3 remote;
    StringTokenizer tokens;

    public void run() {
        this.remote.showUaeButtons(this.tokens);
    }

    ToolbarCommandTask(RemoteControlE3 remote, StringTokenizer tokenizer) {
        this.remote = remote;
        this.tokens = tokenizer;
    }
}
