/*
 * Extends the fade scheduler so that each added item is flagged as grouped or not, by comparing
 * its group key with the first item already scheduled, before the superclass stores it.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.FadeableItem;
import com.zenvinor.shared.awt.FadeScheduler;

/**
 * A fade scheduler whose items must all be ExclusiveItem. The cast in add throws otherwise.
 */
class ExclusiveItemGroup extends FadeScheduler
   {
      public void add (FadeableItem item)
      {
      
         ExclusiveItem selectedItem = null;
      
         // Only the first held item is compared, and on a key match it is flagged too; any other
         // held items are never checked.
         if (items.size() != 0)
            selectedItem = (ExclusiveItem) items.firstElement();
      
      
         ExclusiveItem nextSelectedItem = (ExclusiveItem) item;
      
         if (selectedItem != null)
         {
         
            // Uses equals, so the first item's getGroupKey must not return null.
            if (selectedItem.getGroupKey().equals(nextSelectedItem.getGroupKey()))
            {
               selectedItem.setGrouped(true);
               nextSelectedItem.setGrouped(true);
            }
            else
            {
               nextSelectedItem.setGrouped(false);
            }
         }
         else
         {
            nextSelectedItem.setGrouped(false);
         }
      
         super.add(item);
      }
   
      public ExclusiveItemGroup()
      {
      }
   }
