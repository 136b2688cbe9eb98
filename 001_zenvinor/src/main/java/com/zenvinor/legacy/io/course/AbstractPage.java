/*
 * Adds to Page a kind, a caption and two indexes into the inherited items array. primaryIndex
 * picks the primary item, whose text can be read or replaced in place, and itemIndex picks the
 * item whose text getItemText returns. Subclasses build the displayed page through createPage.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.player.PageNavigator;

import java.io.IOException;

public abstract class AbstractPage
  extends Page
{
  private int itemIndex;
  
  public String getItemText()
  {
    // An index outside items throws ArrayIndexOutOfBoundsException, because neither setter checks
    // the range.
    return this.items[this.itemIndex].itemText;
  }
  
  public String getPrimaryText()
  {
    return getPrimaryItem().itemText;
  }
  
  public void setPrimaryText(String text)
  {
    getPrimaryItem().itemText = text;
  }
  
  public PageItem getPrimaryItem()
  {
    return this.items[this.primaryIndex];
  }
  
  public void readFrom(SerializeDataInputStream stream)
    throws IOException
  {
    // The base Page fields are read first, then kind, caption, primaryIndex and itemIndex, in the
    // order they appear in the stream.
    super.readFrom(stream);
    this.kind = stream.readOptionalString();
    this.caption = stream.readOptionalString();
    this.primaryIndex = stream.readInt();
    this.itemIndex = stream.readInt();
  }
  
  public String getCaption()
  {
    return this.caption;
  }
  
  public abstract com.zenvinor.legacy.awt.Page createPage(PageNavigator navigator);
  
  public void setCaption(String text)
  {
    this.caption = text;
  }
  
  public void setPrimaryIndex(int i)
  {
    this.primaryIndex = i;
  }
  
  public int getPrimaryIndex()
  {
    return this.primaryIndex;
  }
  
  public void setItemIndex(int i)
  {
    this.itemIndex = i;
  }
  
  public int getItemIndex()
  {
    return this.itemIndex;
  }
  
  protected String kind = "1";
  private int primaryIndex;
  private String caption;
}
