/*
 * Streams the serialized pages of a lesson file. The constructor opens the URL, reads the course
 * header and the page count, and allocates an array of that size. Each readNextPage call
 * deserializes the next page into the array and closes the streams after the last one, while
 * hasNext compares the position with the count. Any read failure closes the reader, which also
 * drops the array.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.CourseIOException;
import com.zenvinor.legacy.io.CourseLoader;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.util.ConnectionFactory;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

public class PageReader
  implements PageIterator
{
  public void rewind()
  {
    // Resets only the position counter; the streams are not reopened.
    this.pageIndex = 0;
  }
  
  public com.zenvinor.legacy.io.courseinterface.PageInfo next()
    throws Exception
  {
    return readNextPage();
  }
  
  public com.zenvinor.legacy.io.courseinterface.PageInfo[] getPages()
  {
    return this.pages;
  }
  
  public boolean isEmpty()
  {
    // True while the page array is held, that is, from construction until close(); Lesson uses it
    // to decide that the pages are already loaded.
    return this.pages != null;
  }
  
  public void close()
  {
    try
    {
      // The array is dropped first, so isEmpty reports false even if closing a stream throws;
      // close errors are printed, not thrown.
      this.pages = null;
      if (this.pageInput != null) {
        this.pageInput.close();
      }
      if (this.rawStream != null) {
        this.rawStream.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public int size()
  {
    return this.pageCount;
  }
  
  public Page readNextPage()
    throws Exception
  {
    try
    {
      this.pages[(this.pageIndex++)] = ((Page)this.pageInput.readObject());
      if (!hasNext())
      {
        this.pageInput.close();
        this.rawStream.close();
      }
    }
    catch (Exception e)
    {
      close();
      throw e;
    }
    return this.pages[(this.pageIndex - 1)];
  }
  
  public boolean hasNext()
  {
    return this.pageIndex < this.pageCount;
  }
  
  public Page[] getPages3()
  {
    return this.pages;
  }
  
  public PageReader(String location)
    throws Exception
  {
    try
    {
      System.out.println("Reading pages...");
      location = location.replace('\\', '/');
      URL url = CourseLoader.resolveBaseUrl(location);
      this.rawStream = ConnectionFactory.getInstance().openConnection(url).getInputStream();
      InputStream buffer = new BufferedInputStream(this.rawStream, 131072);
      this.pageInput = new SerializeDataInputStream(buffer);
      Course.readHeader(this.pageInput);
      this.pageCount = this.pageInput.readInt();
      this.pages = new Page[this.pageCount];
      this.pageIndex = 0;
    }
    catch (FileNotFoundException e)
    {
      close();
      // A missing file becomes a CourseIOException naming the location; other failures are
      // rethrown unchanged after closing.
      throw new CourseIOException(new StringBuffer().append("Content File: ").append(location).append(" Not Found").toString());
    }
    catch (Exception e)
    {
      close();
      throw e;
    }
  }
  
  private int pageIndex;
  private Page[] pages;
  private int pageCount;
  private SerializeDataInputStream pageInput;
  private InputStream rawStream;
}
