/*
 * Holds a selectable entry with an id and a position, exposed through Counter as count and limit,
 * plus a static lookup of a Counter by its limit.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.io.courseinterface.Counter;

public class ItemRecord implements Counter {
   boolean selected;
   int id;
   int position;

   public void setCount(int count) {
      this.id = count;
   }

   public void setLimit(int limit) {
      this.position = limit;
   }

   /**
    * Linear scan that returns the first element whose limit equals position; a null array or no
    * match gives null, and a null element throws NullPointerException.
    */
   public static final Counter findByPosition(Counter[] counters, int position) {
      if (counters != null) {
         for(int index = 0; index < counters.length; ++index) {
            if (counters[index].getLimit() == position) {
               return counters[index];
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * The argument order is position first, then id.
    */
   public void setIdAndPosition(int positionValue, int idValue) {
      this.position = positionValue;
      this.id = idValue;
   }

   public boolean isReached() {
      return this.selected;
   }

   public void setActive(boolean active) {
      this.selected = active;
   }

   public int getCount() {
      return this.id;
   }

   public int getLimit() {
      return this.position;
   }
}
