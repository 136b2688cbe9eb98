/*
 * Gives access to one piece of content named by a path. It can open that content as a stream, a
 * reader or a content object, and resolve its resource, base and fallback URLs, with the opened
 * results typed as Object.
 */
package com.zenvinor.legacy.io.courseinterface;

import java.io.IOException;
import java.net.URL;

public interface ContentSource
{
    public Object openStream() throws IOException;
    public Object openReader() throws IOException;
    public Object openContent(boolean flag) throws IOException;
    public URL getResourceUrl() throws IOException;
    public URL getBaseUrl() throws IOException;
    public URL getFallbackUrl() throws IOException;
    public String getPath();
}
