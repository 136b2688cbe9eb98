/*
 * Holds one named group of entry attribute tables, copied in order from the vector passed to the
 * constructor; E3Loader builds them and LessonInfo reads them by index.
 */
package com.zenvinor.legacy.io.e3course;

import java.util.Hashtable;
import java.util.Vector;

class TopicGroup
{
  Hashtable[] entries;
  String name;
  
  /**
   * Returns null for an index at or past the end.
   */
  Hashtable getEntry(int paramInt)
  {
    Hashtable localHashtable = null;
    if (getEntryCount() > paramInt) {
      localHashtable = entries[paramInt];
    }
    return localHashtable;
  }
  
  int getEntryCount()
  {
    int i = 0;
    if (this.entries != null) {
      i = this.entries.length;
    }
    return i;
  }
  
  String getName()
  {
    return this.name;
  }
  
  TopicGroup(String paramString, Vector paramVector)
  {
    this.name = paramString;
    this.entries = new Hashtable[paramVector.size()];
    for (int i = 0; i < paramVector.size(); i++) {
      this.entries[i] = ((Hashtable)paramVector.elementAt(i));
    }
  }
}
