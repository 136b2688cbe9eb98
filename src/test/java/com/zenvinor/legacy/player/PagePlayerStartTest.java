package com.zenvinor.legacy.player;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.zenvinor.shared.player.PlayerContext;

/**
 * What the player does from its start when the course cannot be had.
 */
public class PagePlayerStartTest {

    @Test
    public void aFolderWithoutACourseClosesThePlayerWithTheExitPage() throws Exception {
        File empty = Files.createTempDirectory("nocourse").toFile();
        final PlayerHarness player = new PlayerHarness(empty);
        try {
            // the exit page in the hidden frame, and the player released
            player.waitFor("the exit page", new PlayerHarness.Check() {
                public boolean holds() {
                    return player.shown("PageHTMLHiddenFrame", "assets/exit.htm?x-msg=")
                            && PlayerContext.getInstance() == null;
                }
            }, 60);
        } finally {
            player.close();
        }
    }
}
