/*
 * Holds a serialized pair of integers, itemId and sequence, which the Counter interface exposes as
 * limit and count. It also holds a visibility flag that is not read from the stream and starts
 * true. The static helpers work on Counter arrays: findItem downcasts them and returns the first
 * element with a matching itemId, and enumerateItems filters them by limit through
 * ItemBehaviorEnumerator.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;

import java.io.IOException;
import java.util.Enumeration;

public class ItemBehavior2 extends SerializedObject implements Counter
{
  protected String version24;
  private boolean visible = true;
  protected int sequence;
  protected int itemId;
  
  public void setCount(int count)
  {
    this.sequence = count;
  }
  
  public void setLimit(int limit)
  {
    this.itemId = limit;
  }
  
  public static ItemBehavior2[] castItems(Counter[] items)
  {
    // Null input gives null, and any element that is not an ItemBehavior2 raises
    // ClassCastException.
    if (items != null)
    {
      ItemBehavior2[] beh = new ItemBehavior2[items.length];
      for (int i = 0; i < items.length; i++) {
        beh[i] = ((ItemBehavior2)items[i]);
      }
      return beh;
    }
    return null;
  }
  
  public static final Enumeration enumerateItems(Counter[] items, int mode)
  {
    return new ItemBehaviorEnumerator(items, mode);
  }
  
  public static final ItemBehavior2 findItem(Counter[] items, int itemId)
  {
    ItemBehavior2[] beh = castItems(items);
    if (beh != null)
    {
      for (int i = 0; i < items.length; i++) {
        if (beh[i].itemId == itemId) {
          return beh[i];
        }
      }
      return null;
    }
    return null;
  }
  
  public boolean isReached()
  {
    return this.visible;
  }
  
  public void setActive(boolean set)
  {
    this.visible = set;
  }
  
  public final int getCount()
  {
    return this.sequence;
  }
  
  public final int getLimit()
  {
    return this.itemId;
  }
  
  public ItemBehavior2(int itemId, int count)
  {
    this.version24 = "1";
    this.itemId = itemId;
    this.sequence = count;
  }
  
  public void readFrom(SerializeDataInputStream stream)
    throws IOException
  {
    // Reads version, itemId and then sequence; the visible flag keeps its current value.
    this.version24 = stream.readOptionalString();
    this.itemId = stream.readInt();
    this.sequence = stream.readInt();
  }
  
  public byte getClassCode()
  {
    return 19;
  }
  
  public ItemBehavior2()
  {
    this.version24 = "1";
  }
}
