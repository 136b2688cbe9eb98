package com.zenvinor.legacy.uae.QTIParser;

import java.util.Vector;

////////////////////////////////////////////////////////////////////
//  Value Cursor
////////////////////////////////////////////////////////////////////

public class ValueCursor
{
  /**
   * 1-based position into the tag vector. The constructor and getFirstText both set it to 1.
   */
  private int index;
  private ListManager chain;

  /**
   * The index is incremented before reading. With 3 tags, the calls after getFirstText read tags 2
   * and 3. After that they return "", while the index keeps growing.
   */
  public String getNextText(Vector tags)   
  {
   	int cnt = tags.size();
    index += 1;
	if (index <= cnt)
    {
      String tag = (String)tags.elementAt(index-1);
      return getValue(tag);
    }
    else
      return "";
  }

  /**
   * An empty vector makes elementAt throw ArrayIndexOutOfBoundsException.
   */
  public String getFirstText(Vector tags)   
  {
    index = 1;
    String tag = (String)tags.elementAt(index-1);
    return getValue(tag);
  }

  /**
   * Returns the text of the first Presentation whose tag matches exactly, or "" when none matches.
   * That entry's first content must be a TextBlock.
   */
  public String getValue(String tag)
  {
      for (Presentation pres = getFirstEntry(); pres != null; pres = getNextEntry())
      {
         if ((pres.getTag()).equals(tag))
         {
           TextBlock block = (TextBlock)pres.getFirstContent();
           return block.getText();
         }
     }
     return "";
  }

  public Presentation getNextEntry() 
  {
    return (Presentation)chain.nextItem();
  }

  public Presentation getFirstEntry() 
  {
    return (Presentation)chain.getFirst();
  }

  public Presentation getCurrentFeedback() 
  {
    return (Presentation)chain.getLast();
  }

  public void addFeedback() 
  {                           
    Presentation item = new Presentation();
    chain.addItem(item);
  }

  public ValueCursor() 
  {
    chain = new ListManager();
    index = 1;
  }
}
