/*
 * A ContentSource that builds URLs the same way CourseAsset does, but without serialization. Each
 * URL method resolves the file name against a base URL from CourseLoader and turns a
 * MalformedURLException into a plain IOException that names the path. The openers return
 * placeholders: openStream gives a fresh empty Object, and openReader and openContent give null.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.io.courseinterface.ContentSource;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class PlainCourseAsset implements ContentSource {

    /**
     * the asset version.
     */
    protected String version = "1";

    /**
     * filename.
     */
    String fileName;

    /**
     * Each call returns a new, contentless Object rather than a stream, so callers always get a
     * non-null result.
     */
    public Object openStream() throws IOException {

        return new Object();
    }

    public Object openReader() throws IOException {
        return null;
    }

    public Object openContent(boolean useProxy) throws IOException {
        return null;
    }

    /**
     * Resolves the derived "_508" name against CourseLoader.getBaseUrl(). On failure, the
     * exception message names the original path, not the derived one.
     */
    public URL getResourceUrl() throws IOException {
        URL testURL = null;
        String prefix = getPath();
        // "_508" goes before the first dot, so "page.htm" gives "page_508.htm" and "a.b.htm" gives
        // "a_508.b.htm". A name without a dot gets it at the end, so "page" gives "page_508".
        int pos = prefix.indexOf(".");
        if (pos < 0) {
            pos = prefix.length();
        }
        String first = prefix.substring(0, pos);
        String second = prefix.substring(pos);
        String decimalPoint = first + "_508" + second;

        try {
            testURL = new URL(CourseLoader.getBaseUrl(), decimalPoint);
        } catch (MalformedURLException m) {

            throw new IOException("can't open courseBase URL: " +
                                  getPath());
        }

        return testURL;
    }

    public URL getBaseUrl() throws IOException {
        URL testURL = null;
        try {
            testURL = new URL(CourseLoader.getBaseUrl(),
                              getPath());
        } catch (MalformedURLException m) {

            throw new IOException("can't open courseBase URL: " +
                                  getPath());
        }
        return testURL;
    }

    /**
     * Differs from getBaseUrl only in resolving against CourseLoader.getContentBaseUrl(), and its
     * error message says playerBase instead of courseBase.
     */
    public URL getFallbackUrl() throws IOException {
        URL testURL = null;
        try {
            testURL = new URL(CourseLoader.getContentBaseUrl(),
                              getPath());
        } catch (MalformedURLException m) {

            throw new IOException("can't open playerBase URL: " +
                                  getPath());
        }
        return testURL;
    }

    /**
     * get filename specified by this asset.
     *
     * @return string containing filename
     */
    public final String getPath() {
        return fileName;
    }

}
