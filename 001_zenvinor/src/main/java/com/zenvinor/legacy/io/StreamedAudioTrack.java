/*
 * Models a single audio file that downloads its bytes once and hands them, by reflection, to a
 * stream object built from a byte array. openStream loads lazily through loadAudio, and clear
 * drops the bytes so the next open downloads again. Unlike AudioTrack it has no child tracks, and
 * every download reads byte by byte whatever the OS.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.shared.io.courseinterface.AudioSource;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.DynamicClassHelper;
import com.zenvinor.shared.util.Settings;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class StreamedAudioTrack
extends CourseAsset
implements AudioSource
{

    private static boolean isMacOs;


    /**
     * Constructor
     */
    public StreamedAudioTrack() {}
    public StreamedAudioTrack(String fileName) {
        super(fileName);
    }



    /**
     * According to contract to clear data. Does not open file if it is not already open.
     */
    public void clear() {
        data = null;
    }

    static Class byteArrayClass;

    /**
     * getPath must not be null here, since it is used without the null check that AudioTrack
     * makes.
     */
    public Object openStream() throws IOException {

        if(!Settings.getInstance().isAudioEnabled()) return null;  //don't start the audio subsystem if not needed

        if (getPath().endsWith(".au")) {
            return null;
        }

        if ( (getPath().endsWith(".we")) || (getPath().endsWith(".WE")) ) {
            // If loadAudio returns early or fails, data stays null and null becomes the reflective
            // constructor argument.
            if (data == null) loadAudio();

            // the stream class is created by reflection from the downloaded bytes
            return DynamicClassHelper.newInstance(
                new Class[] { byteArrayClass == null ? (byteArrayClass = loadClass("[B")) : byteArrayClass },
                new Object[] { data }
            );
        }
        System.out.println("Invalid audio file: " + getPath());
        return null;
    }


    static Class loadClass(String c)
    {
        try
        {
            return Class.forName(c);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    public byte getType() {
        return 1;
    }

    /**
     * Returns the same fixed code as getType.
     */
    public byte getClassCode() {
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
                return; // don't load the audio is it will not be used
        }
        // Existing bytes end the call, so the file downloads at most once until clear runs.
        if ( data != null ) return;

        try
        {
            URLConnection c = ConnectionFactory.getInstance().openConnection(this.getBaseUrl());
            if (c != null)
            {
                if (!(AppFlags.skipContentType)) {
                    String contentType = c.getContentType();
                }
                int b;
                InputStream urlStream = c.getInputStream();
                try {
                    BufferedInputStream bfIn = new BufferedInputStream(urlStream);
                    ByteArrayOutputStream baOut = new ByteArrayOutputStream(8192);
                    while( (b=bfIn.read()) != -1) baOut.write(b);
                    data = baOut.toByteArray();
                    bfIn.close();
                    baOut.close();
                } finally {
                    urlStream.close();
                }
            }
        }
        catch( IOException ex )
        {
            // IOExceptions are reported only in DEBUG mode, while SecurityExceptions below are
            // always printed; both leave data unset.
            if (Settings.getInstance().getBoolean("DEBUG")) {
                System.out.println("Unable to load audio file: " + super.fileName);
            }
        }
        catch( SecurityException ex ) {
                System.out.println(ex.toString());
        }

    }
}
