package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.PageHTML;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.player.PageNavigator;

import java.io.IOException;

/**
 * A course page read from serialized data and shown as an HTML page.
 */
public class SerializedPage extends Page
{
    
    /**
     * Version string read first from the stream
     */
    protected String version31 = "1";
    
    /**
     * Value returned by getHref()
     */
    protected String title2;
    
    /**
     * File name of the page
     */
    protected String url;

    /**
     * version31 keeps "1" until readFrom replaces it.
     */
    public SerializedPage()
    {
        super();
    }

    /**
     * Creates the HTML view of this Page for the given PageNavigator.
     */
    public com.zenvinor.legacy.awt.Page createPage(PageNavigator parent)
    {
        return new PageHTML(parent, this);
    }

    /**
     * Returns the href associated with this page.
     */
    public String getHref()
    {
        // Returns title2, the third string read by readFrom, not the file name.
        return title2;
    }

    /**
     * Returns the file name of this page
     */
    public String getFileName()
    {
        return url;
    }

    /**
     * Loads the course page data
     */  
    public void readFrom(SerializeDataInputStream in) throws IOException
    {
        // The superclass fields come first, then version, file name and href. This order must
        // match the serialized stream.
        super.readFrom(in);
        version31 = in.readOptionalString();
        url = in.readOptionalString();
        title2 = in.readOptionalString();
    }


    /**
     * Class code of this page type
     */
    public byte getClassCode()
    {
        return 64;
    }
    
}
