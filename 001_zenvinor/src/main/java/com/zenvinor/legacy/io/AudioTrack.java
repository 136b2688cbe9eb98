/*
 * Models a course audio track that downloads its audio bytes once and hands them, by reflection,
 * to a stream object built from a byte array. A track may hold child tracks: getClips opens one
 * stream per child, or one for the track itself when it has none, while clear and loadAudio
 * recurse into the children. openStream loads the bytes lazily on first use, so loadAudio and
 * openStream share the transient data field. Downloads take one of two read paths, chosen by the
 * OS check made once in the static block.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.shared.io.courseinterface.AudioSource;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.DynamicClassHelper;
import com.zenvinor.shared.util.Settings;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class AudioTrack extends PlainCourseAsset implements AudioSource {

    /**
     * Set once by the static block; stays false when reading the OS property is denied by a
     * SecurityException.
     */
    private static boolean isMacOs;

    /**
     * Constructor
     */
    public AudioTrack() {
        super();
    }

    /**
     * Each element must be an AudioTrack, since getClips, clear and loadAudio cast every element
     * without checking.
     */
    private Vector children = new Vector();

    /**
     *
     * @return java.util.Vector - the streams of the child tracks, or of this track if it has none
     */
    public Vector getClips() throws IOException {

        // Each entry is whatever openStream returns, so an entry can be null, for example when
        // audio is disabled or the path ends in ".au".
        Vector v = new Vector();

        if(children.size() != 0)
        {
            for(int i = 0; i < children.size(); i++)
            {
                v.addElement(((AudioTrack)children.elementAt(i)).openStream());
            }
            return v;
        }

        v.addElement(this.openStream());
        return v;
    }

    /**
     * Replaces the child tracks.
     *
     * @param v java.util.Vector
     *
     */
    public void setChildren(Vector v) {
        // Keeps the given Vector itself rather than a copy, so later changes the caller makes to
        // it change this track's children.
        children = v;
    }

    /**
     * Sets the file name of this track.
     *
     * @param value java.lang.String
     *
     */
    public void setFileName(String value) {
        super.fileName = value;
    }

    /**
     * According to contract to clear data. Does not open file if it is not already open.
     */
    public void clear() {
        // Dropping the bytes makes the next openStream call download them again through loadAudio.
        data = null;
        for (int i=0; i<children.size(); i++)
            ((AudioTrack) children.elementAt(i)).clear();
    }

    /**
     * Cached Class object for byte[], filled on first use by openStream so the lookup runs only
     * once.
     */
    static Class byteArrayClass;

    public Object openStream() throws IOException {

        // Audio disabled returns null before any loading, so no download happens.
        if(!Settings.getInstance().isAudioEnabled()) return null;  //don't start the audio subsystem if not needed

        if (getPath() != null) {
            if ( (getPath().endsWith(".au")) ) {
                return null;
            }

            if ( (getPath().endsWith(".we")) || (getPath().endsWith(".WE")) ) {
                // If loadAudio returns early because audio is inactive, data is still null here
                // and null is passed as the single constructor argument.
                if (data == null) loadAudio();

                // the stream class is created by reflection from the downloaded bytes
                return DynamicClassHelper.newInstance(
                    new Class[] { byteArrayClass == null ? (byteArrayClass = loadClass("[B")) : byteArrayClass },
                    new Object[] { data }
                );
            }
            System.out.println("Invalid audio file: " + getPath());
        } else {
            System.out.println("Invalid audio file with no name specified");
        }
        return null;
    }


    static Class loadClass(String c)
    {
        try
        {
            // Called with "[B", the JVM name of the byte[] class, to get the parameter type for
            // the reflective constructor lookup.
            return Class.forName(c);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrown as an Error, so callers that only catch IOException do not see a missing
            // class.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    public byte getType() {
        return 1;
    }


    private transient byte[] data;

    static
    {
        try
        {
            isMacOs = System.getProperty("os.name").equals("Mac OS");
        }
        catch ( SecurityException e )
        {
        }
    }


    public void loadAudio() {
        if (!NavigationAudioController.isAudioActive()) {
            return;  //don't load the audio if it won't be used
        }
        // Bytes already present end the call, so a track is downloaded at most once until clear
        // resets data.
        if (data != null) return;
        try{
        // The flag is set for the whole download and reset both at the end of the try and in the
        // finally, so it is false again after any exception.
        Page.legacyFlag = true;
        URLConnection c = ConnectionFactory.getInstance().openConnection(this.getBaseUrl());
        if (c != null) {
                String contentType = c.getContentType();

                // on a 1.4.0 VM an HTML response is treated as a missing audio file
                String jv = System.getProperty("java.version");
                if (jv != null && jv.startsWith("1.4.0")) {
                    if (contentType != null && contentType.equals("text/html")) {
                        URL url = c.getURL();
                        throw new FileNotFoundException(url.toString());
                    }
                }

                // This path reads byte by byte into a growing buffer, so it needs no content
                // length from the server.
                if ( isMacOs )
                {
                    InputStream urlStream = c.getInputStream();
                    try {
                    int b;
                    BufferedInputStream bfIn = new BufferedInputStream(urlStream);
                    ByteArrayOutputStream baOut = new ByteArrayOutputStream(8192);
                    while ((b = bfIn.read()) != -1) baOut.write(b);
                    data = baOut.toByteArray();
                    bfIn.close();
                    baOut.close();
                    } finally {
                        urlStream.close();
                    }
                    // the child tracks are not loaded on this path
                    return;
                }
                else
                {
                    int fileSize = c.getContentLength();
                    // A missing length (-1) or zero is treated as a missing file; the exception is
                    // caught below and only printed.
                    if ( fileSize <= 0 )
                    {
                        URL url = c.getURL();
                        System.out.println(url + ": " + fileSize);
                        throw new FileNotFoundException( url.toString() );
                    }
                    InputStream urlStream = c.getInputStream();
                    try {
                    // A negative result is clamped to 0, and 0 selects BufferedInputStream's own
                    // default size.
                    int bufferSize = DynamicClassHelper.getIntField(null, "DEFAULT_BUFFER_SIZE", "AudioFileIDE3.downLoadAudio()");
                    if (bufferSize < 0) bufferSize = 0;

                    BufferedInputStream bfIn = bufferSize > 0 ? new BufferedInputStream(urlStream, bufferSize) : new BufferedInputStream(urlStream);
                    data = new byte[fileSize];
                    int totalBytesRead = 0;
                    int bytesToRead = data.length;
                    int b;
                    // The loop ends when read returns -1 or fills exactly the remaining space;
                    // with fileSize 10000, a first read of 8192 leaves 1808, and a second read of
                    // 1808 equals bytesToRead and stops the loop with the array full.
                    while ((b = bfIn.read(data, totalBytesRead, bytesToRead)) != -1
                    && b != bytesToRead) {
                        totalBytesRead += b;
                        bytesToRead -=b;
                    }
                    bfIn.close();
                    } finally {
                        urlStream.close();
                    }
                }
        }

        // Children load only after this track's own bytes; each child checks its own data and
        // audio state.
        for (int i=0; i<children.size(); i++)
            ((AudioTrack) children.elementAt(i)).loadAudio();

        Page.legacyFlag = false;
        }
        catch (Exception ex) {
            System.out.println(ex.toString());
        }
        finally{Page.legacyFlag = false;}
     }
}
