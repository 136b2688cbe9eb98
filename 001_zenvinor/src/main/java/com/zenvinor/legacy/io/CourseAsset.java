package com.zenvinor.legacy.io;

import com.zenvinor.legacy.io.courseinterface.ContentSource;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * serializable course asset identified by a file name.
 *
 */
public abstract class CourseAsset extends SerializedObject implements ContentSource {

    /**
     * the asset version.
     */
    protected String version2 = "1";

    /**
     * filename. 
     */
    String fileName;

    public abstract Object openStream() throws IOException;

    public Object openReader() throws IOException {
        return null;
    }

    public Object openContent(boolean useProxy) throws IOException {
        return null;
    }

    ////////////////////////////////////////////////////////////////////////
    //                                                                    //
    //                         IMPLEMENTATION CORE                        //
    //                                                                    //
    ////////////////////////////////////////////////////////////////////////

    /** 
     * get the URL of the "_508" variant of this asset's file, relative to
     * the course base URL.
     * @see #getBaseUrl()
     */
    public URL getResourceUrl() throws IOException {
        URL url = null;
        
        String apply = getPath();

        String decimalPoint;
        // "_508" goes before the first dot, so "page.htm" gives "page_508.htm". A name without a
        // dot gets it at the end, so "page" gives "page_508".
        int pos = apply.indexOf(".");
        if (pos < 0) {
            pos = apply.length();
        }
        String first = apply.substring(0, pos);
        String second = apply.substring(pos);
        decimalPoint = first + "_508" + second;

        try {
            url = new URL(CourseLoader.getBaseUrl(), decimalPoint);
        } catch (MalformedURLException m) {

            // MalformedURLException is rethrown as an IOException naming the path.
            throw new IOException(
                "can't open courseBase URL: " + getPath());
        }
        return url;
    }

    /** 
     * get the base URL for this object: the course base URL plus the
     * filename.
     * @see #getResourceUrl()
     */
    public URL getBaseUrl() throws IOException {
        URL url = null;

        try {
            url = new URL(CourseLoader.getBaseUrl(), getPath());
        } catch (MalformedURLException m) {

            throw new IOException(
                "can't open courseBase URL: " + getPath());
        }
        return url;
    }

    /**
     * returns the fallback URL: the filename relative to the player
     * content base URL.
     * @see #getBaseUrl()
     */
    public URL getFallbackUrl() throws IOException {
        URL url = null;

        try {
            // The same file name resolved against the player content base instead of the course
            // base.
            url = new URL(CourseLoader.getContentBaseUrl(), getPath());

        } catch (MalformedURLException m) { 
            throw new IOException(
                "can't open playerBase URL: " + getPath());
        }
        return url;
    }

    /**
     * get filename specified by this asset.
     * @return string containing filename
     */
    public final String getPath() {
        return fileName;
    }

    /**
     * Reads version first, then file name. Subclasses read their own fields after calling this, so
     * the order must match the serialized layout.
     */
    public void readFrom(SerializeDataInputStream in) throws IOException {
        version2 = in.readOptionalString();
        // Lowercased with Locale.ENGLISH, so stored names compare the same whatever case the
        // stream used.
        fileName = in.readOptionalString().toLowerCase(Locale.ENGLISH);
    }

    public CourseAsset(String fileName) {
        super();
        this.fileName = fileName;
    }

    /**
     * Constructor for CourseAsset.
     */
    public CourseAsset() {
        super();
    }

    public void load(InputStream in) throws IOException {
        // Wraps the raw stream and reads this asset's fields from it.
        SerializeDataInputStream sin = new SerializeDataInputStream(in);
        readFrom(sin);
    }
}
