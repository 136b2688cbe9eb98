/*
 * An ordered list of TypedObject entries with one cursor shared by its traversal methods. getFirst
 * returns index 0 and sets the cursor to 1, so nextItem, which returns the entry at the cursor and
 * then advances it, continues from the second entry. firstOfType leaves the cursor on the index of
 * the match it returns, and nextOfType searches from the entry after the cursor, so together they
 * walk every entry of one type. getLast, getAfterLastOfType and findByTypeAndCode scan without
 * touching the cursor.
 */
package com.zenvinor.legacy.uae.QTIParser;

import com.zenvinor.legacy.uae.Log;

import java.util.Vector;

public class ListManager {
  private Vector items;
  /**
   * Holds the next index for nextItem, or the index of the last match for the type searches,
   * depending on which method set it last.
   */
  private int cursor = 0;

  /**
   * Example with types [5, 7, 7] and the cursor at 0: the first call checks index 1, moves the
   * cursor to 1 and returns that entry; the next call checks index 2 and returns it; a third finds
   * nothing and returns null. Index 0 is never checked here.
   */
  public TypedObject nextOfType(int typeCode) {
    if (cursor <= items.size()) {
      if (items.size() > 0) {
        int ii;
        for (ii = cursor + 1; ii < items.size(); ii++) {
          cursor++;
          if (((TypedObject) items.elementAt(ii)).getTypeCode() == typeCode) {
            return (TypedObject) items.elementAt(ii);
          }
        }
        return null;
      } else {
        // This error is logged only for an empty list; running past the last entry returns null
        // without logging.
        Log.log(Log.LEVEL_ERROR,
                "No more Object of this type (" + typeCode + ")");
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Resets the cursor and scans from index 0. It logs and returns null on an empty list, and
   * returns null without logging when no entry matches.
   */
  public TypedObject firstOfType(int typeCode) {
    if (items.size() > 0) {
      int ii;
      for (ii = 0, cursor = 0; ii < items.size(); ii++, cursor++) {
        if (((TypedObject) items.elementAt(ii)).getTypeCode() == typeCode) {
          return (TypedObject) items.elementAt(ii);
        }
      }
      return null;
    } else {
      Log.log(Log.LEVEL_ERROR,
              "List is empty: getFirstObject function in ListManager.java");
      return null;
    }
  }

  public TypedObject nextItem() {
    if (cursor < items.size()) {
      return (TypedObject) items.elementAt(cursor++);
    } else {
      return null;
    }
  }

  /**
   * The cursor is set to 1 even on an empty list, where nextItem then returns null because 1 is
   * not below size 0.
   */
  public TypedObject getFirst() {
    cursor = 1;
    if (items.size() > 0) {
      return (TypedObject) items.elementAt(0);
    } else {
      return null;
    }
  }

  public TypedObject getLast() {
    if (items.size() > 0) {
      return (TypedObject) items.elementAt(items.size() - 1);
    } else {
      return null;
    }
  }

  /**
   * Scans from the end, so when several entries match, the most recently added one wins.
   */
  public TypedObject findByTypeAndCode(int typeCode, int code) {
    if (items.size() > 0) {

      for (int ii = items.size() - 1; ii >= 0; ii--) {
        if (((TypedObject) items.elementAt(ii)).getTypeCode() == typeCode &&
            ((TypedObject) items.elementAt(ii)).getCategory() == code) {
          return (TypedObject) items.elementAt(ii);
        }
      }
      return null;
    } else {
      return null;
    }
  }

  /**
   * Returns the last-added entry of the given type, scanning backward, and leaves the cursor as it
   * was.
   */
  public TypedObject getAfterLastOfType(int typeCode) {
    if (items.size() > 0) {
      int ii;
      for (ii = items.size() - 1; ii >= 0; ii--) {
        if (((TypedObject) items.elementAt(ii)).getTypeCode() == typeCode) {
          return (TypedObject) items.elementAt(ii);
        }

      }
      return null;
    } else {
      return null;
    }
  }

  /**
   * Appends without checking type or duplicates. Callers must not pass null, because the type
   * scans call getTypeCode on every entry they visit.
   */
  public void addItem(TypedObject ttt) {
    items.addElement(ttt);
  }

  public int getCount() {
    return items.size();
  }

  public ListManager() {
    items = new Vector();
  }
}
