/*
 * Enumerates the elements of a Counter array whose getLimit() equals the given behavior value,
 * scanning lazily and caching one look-ahead match.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.courseinterface.Counter;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class ItemBehaviorEnumerator
  implements Enumeration
{
  int index;
  Counter nextItem;
  Counter[] items;
  int behavior;
  
  public Object nextElement()
  {
    Object item = advance();
    if (item != null)
    {
      this.nextItem = null;
      return item;
    }
    throw new NoSuchElementException("ItemBehaviorEnumerator");
  }
  
  public boolean hasMoreElements()
  {
    if (this.items == null) {
      return false;
    }
    return advance() != null;
  }
  
  protected Object advance()
  {
    // The cached match is kept until nextElement takes it, so repeated hasMoreElements calls do
    // not skip elements; once the scan reaches the end, nextElement throws NoSuchElementException.
    if (this.nextItem == null) {
      while ((this.index != this.items.length) && (this.nextItem == null))
      {
        if (this.items[this.index].getLimit() == this.behavior) {
          this.nextItem = this.items[this.index];
        }
        this.index += 1;
      }
    }
    return this.nextItem;
  }
  
  ItemBehaviorEnumerator(Counter[] items, int behavior)
  {
    this.items = items;
    this.behavior = behavior;
  }
}
