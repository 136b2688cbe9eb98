package com.zenvinor.shared.player;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

/**
 * Opens the streams, readers and files that the player and the assessment engine read, with the
 * privileges of the signed code: each open runs in a privileged block, so a call that comes from
 * page script through LiveConnect still gets them. A SecurityException from the Java security
 * manager is passed on to the caller. It opens what it is asked to open and changes nothing that
 * it reads.
 */
public class SecurityManager
{
    /**
     * The launch search string, as the applet received it (PagePlayer.init hands it over before
     * anything is opened); null until then and after clear.
     */
    private static String searchString = null;

    public static void setSearchString(String value)
    {
        searchString = value;
    }

    /**
     * Forgets the launch, when the applet frees its resources.
     */
    public static void clear()
    {
        searchString = null;
    }

    public static InputStream openInputStream(final URLConnection connection) throws IOException
    {
        return (InputStream)run(new PrivilegedExceptionAction() {
            public Object run() throws IOException
            {
                return connection.getInputStream();
            }
        });
    }

    public static DataInputStream openStream(URLConnection connection) throws IOException
    {
        return new DataInputStream(openInputStream(connection));
    }

    public static OutputStream getOutputStream(final URLConnection connection) throws IOException
    {
        return (OutputStream)run(new PrivilegedExceptionAction() {
            public Object run() throws IOException
            {
                connection.setDoOutput(true);
                return connection.getOutputStream();
            }
        });
    }

    /**
     * Opens a resource named by a URL ("http:", "file:" ...) or, when the text is no URL, by a
     * local file path.
     */
    public static BufferedInputStream openStream(final String resource) throws IOException
    {
        return (BufferedInputStream)run(new PrivilegedExceptionAction() {
            public Object run() throws IOException
            {
                InputStream in;
                try
                {
                    in = new URL(resource).openConnection().getInputStream();
                }
                catch (MalformedURLException e)
                {
                    in = new FileInputStream(resource);
                }
                return new BufferedInputStream(in);
            }
        });
    }

    public static FileInputStream openFileInputStream(final String file) throws IOException
    {
        return (FileInputStream)run(new PrivilegedExceptionAction() {
            public Object run() throws IOException
            {
                return new FileInputStream(toFile(file));
            }
        });
    }

    public static FileReader openReader(final String file) throws IOException
    {
        return (FileReader)run(new PrivilegedExceptionAction() {
            public Object run() throws IOException
            {
                return new FileReader(toFile(file));
            }
        });
    }

    /**
     * The canonical form of a local path (no "..", no trailing separator).
     */
    public static String resolvePath(final String path) throws IOException
    {
        return (String)run(new PrivilegedExceptionAction() {
            public Object run() throws IOException
            {
                return new File(path).getCanonicalPath();
            }
        });
    }

    /**
     * A "file:" URL names its file; any other text is taken as a path.
     */
    private static File toFile(String name)
    {
        if (name.startsWith("file:"))
        {
            try
            {
                return new File(new URL(name).toURI());
            }
            catch (Exception e)
            {
                return new File(name.substring(5));
            }
        }
        return new File(name);
    }

    private static Object run(PrivilegedExceptionAction action) throws IOException
    {
        try
        {
            return AccessController.doPrivileged(action);
        }
        catch (PrivilegedActionException e)
        {
            throw (IOException)e.getException();
        }
    }
}
