/*
 * A course asset whose openers all go through IoCache: openStream and openContent use the base
 * URL, while openReader uses the "_508" resource URL.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.shared.io.IoCache;

import java.io.IOException;

/**
 * course asset whose content is opened from its URL.
 */
public class BinaryCourseAsset extends CourseAsset {

    /**
     * Returns 3, unlike the 2 of ValueCourseAsset, so the two subtypes report different codes.
     */
    public byte getClassCode() {
        return 3;
    }

    public Object openStream() throws IOException {
        return IoCache.openStream(getBaseUrl());
    }

    public Object openReader() throws IOException {
        return IoCache.openStream(getResourceUrl());
    }

    public Object openContent(boolean useProxy) throws IOException {
        return IoCache.openContent(getBaseUrl(), useProxy);
    }

}
