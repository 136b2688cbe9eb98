package com.zenvinor.legacy.player;

import static org.junit.Assert.assertTrue;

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
            player.waitFor("the player to close", new PlayerHarness.Check() {
                public boolean holds() {
                    return PlayerContext.getInstance() == null;
                }
            }, 60);
            assertTrue(player.shown("PageHTMLHiddenFrame", "assets/exit.htm?x-msg="));
        } finally {
            player.close();
        }
    }
}
