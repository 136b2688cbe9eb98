/*
 * IOException subtype whose only behaviour is to forward its reason message to IOException.
 */
package com.zenvinor.legacy.io;

import java.io.IOException;

public class CourseIOException extends IOException {

    public CourseIOException(String reason) {
        super(reason);
    }
}
