/*
 * IOException subtype that carries only a reason message, passed straight to IOException.
 */
package com.zenvinor.legacy.io;

import java.io.IOException;

public class AssetIOException extends IOException {

    public AssetIOException(String reason) {
        super(reason);
    }
}
