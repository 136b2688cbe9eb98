/*
 * Steps through pages in order: hasNext guards next, rewind restarts the walk, and getPages
 * returns the whole set.
 */
package com.zenvinor.legacy.io.courseinterface;

public interface PageIterator
{
    public boolean isEmpty();
    public void close();
    public void rewind();
    public int size();
    public PageInfo next() throws Exception;
    public boolean hasNext();
    public PageInfo[] getPages();
}
