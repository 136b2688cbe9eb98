/*
 * IOException subtype that only forwards its reason message to the IOException constructor.
 */
package com.zenvinor.legacy.io;

import java.io.IOException;

public class PlaybackIOException extends IOException {

    /**
     * Constructor for PlaybackIOException.
     */
    public PlaybackIOException(String reason) {
        super(reason);
    }
}
