package com.zenvinor.courseid;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Maps a course id to the language of its course, using a code2lang table. Each entry of the
 * table maps a two-character code to "language name=language code", for example
 * "70=Japanese\=jp". The code is the two characters that follow the three-character prefix of
 * the course id, so "ZNV70001" is a Japanese course.
 */
public class CourseIdMapper
{
    private static final int CODE_START = 3;
    private static final int CODE_LENGTH = 2;

    // code -> language code
    private Hashtable mappings = new Hashtable();
    private String courseId;

    /**
     * Loads the table from a URL or, if the name is not a URL, from a file. A failure is printed
     * and leaves the table as it was.
     */
    public void loadFromFile(String fileName)
    {
        InputStream in = null;
        try
        {
            try
            {
                in = new URL(fileName).openStream();
            }
            catch (MalformedURLException e)
            {
                in = new FileInputStream(fileName);
            }
            loadFromStream(in);
        }
        catch (IOException e)
        {
            System.out.println("CourseIdMapper: cannot read " + fileName + ": " + e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * Reads the table in properties format and adds its entries. The stream is not closed.
     */
    public void loadFromStream(InputStream in)
    {
        Properties table = new Properties();
        try
        {
            table.load(in);
        }
        catch (IOException e)
        {
            System.out.println("CourseIdMapper: cannot read the table: " + e);
            return;
        }
        for (Enumeration keys = table.keys(); keys.hasMoreElements(); )
        {
            String code = ((String) keys.nextElement()).trim();
            String value = table.getProperty(code).trim();
            // the language code follows the last '=' of "language name=language code"
            mappings.put(code, value.substring(value.lastIndexOf('=') + 1).trim());
        }
    }

    public void setCourseId(String id)
    {
        courseId = id;
    }

    /**
     * Returns the language code of the course id last set, or null when the id holds no code
     * that the table knows.
     */
    public String getLanguage()
    {
        if (courseId == null || courseId.length() < CODE_START + CODE_LENGTH)
        {
            return null;
        }
        return (String) mappings.get(courseId.substring(CODE_START, CODE_START + CODE_LENGTH));
    }

    public Hashtable getMappings()
    {
        return mappings;
    }
}
