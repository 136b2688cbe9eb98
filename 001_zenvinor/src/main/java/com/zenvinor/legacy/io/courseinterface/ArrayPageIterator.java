/*
 * Walks a fixed array of pages using a public cursor. rewind sets the cursor back to zero, and a
 * null array counts as zero pages with no next page.
 */
package com.zenvinor.legacy.io.courseinterface;

/**
 * A PageIterator over an array of pages.
 */
public class ArrayPageIterator
    implements PageIterator
{

    public int index;
    public PageInfo pages[];

    public void rewind()
    {
        index = 0;
    }

    /**
     * Call this only while hasNext is true. It reads the current slot and then moves the cursor
     * forward by one.
     */
    public PageInfo next()
        throws Exception
    {
        return pages[index++];
    }

    public PageInfo[] getPages()
    {
        return pages;
    }

    public boolean isEmpty()
    {
        return true;
    }

    public void close()
    {
    }

    public int size()
    {
        return pages == null ? 0 : pages.length;
    }

    public boolean hasNext()
    {
        return pages == null ? false : index < pages.length;
    }

    public ArrayPageIterator(PageInfo pages[])
    {
        this.pages = pages;
        index = 0;
    }
}
